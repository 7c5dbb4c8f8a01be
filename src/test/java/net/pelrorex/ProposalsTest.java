/*
 * UI and API tests of proposals, built from static helpers that other tests can reuse. order
 * places a proposal through an ad's order form. proposals opens the sent or received list for a
 * user token, and row and status find a proposal by its unique comment. The tests depend on server
 * seed data: the ad "Room near the park" and the tokens seed-user-1 and seed-user-2. New senders
 * get nanoTime-based tokens, so the lists hold no rows from other runs.
 */
package net.pelrorex;

import static net.pelrorex.OwnerTest.dialog;
import static net.pelrorex.OwnerTest.lists;
import static net.pelrorex.OwnerTest.openRentAd;
import static net.pelrorex.OwnerTest.start;
import static net.pelrorex.OwnerTest.text;
import static net.pelrorex.OwnerTest.top;
import static net.pelrorex.OwnerTest.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.ProposalsActivity;
import net.pelrorex.adapters.ProposalsAdapter;
import net.pelrorex.fragments.AdsOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Proposals: ordering from an ad (J9), the sent and received lists, refuse and accept (J25). */
public class ProposalsTest extends AppTest {

    /** Orders "Room near the park" (owner: seed user 1, price 600 for 2 people) with the comment. */
    static AdsActivity order(String token, String comment) {
        AdsActivity activity = start(token);
        openRentAd(activity, false, "Room near the park").getView().findViewById(R.id.order).performClick();
        // The order fragment is added asynchronously, so the test waits until it is on top and has
        // a view.
        waitFor(() -> top(activity) instanceof AdsOrderFragment && top(activity).getView() != null);
        View form = top(activity).getView();
        // The price per unit is the ad's 600 divided by its 2 people, which gives 300.
        assertEquals("300", text(form, R.id.priceForUnit));
        ((EditText) form.findViewById(R.id.message)).setText(comment);
        form.findViewById(R.id.sendRequestButton).performClick();
        // The submitted alert shows that the order went through before the caller looks at any
        // list.
        waitForAlert(activity.getString(R.string.alert_dialog_submitted_description));
        return activity;
    }

    /** Opens proposals from the drawer, on the sent (0) or received (1) page. */
    static RecyclerView proposals(String token, int page) {
        AdsActivity ads = start(token);
        // The drawer's proposals item is handed to the listener directly, which starts
        // ProposalsActivity.
        ads.onNavigationItemSelected(((NavigationView) ads.findViewById(R.id.navigationView)).getMenu().findItem(R.id.proposals));
        ProposalsActivity activity = Robolectric.buildActivity(ProposalsActivity.class,
                shadowOf(ads).getNextStartedActivity()).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Page 0 holds REQUEST proposals (sent), and page 1 holds SUGGEST proposals (received).
        Proposals type = page == 0 ? Proposals.REQUEST : Proposals.SUGGEST;
        // The pager can keep more than one page's list in the view tree, so the list is matched by
        // its adapter's type and not by its position.
        for (RecyclerView list : lists(activity.getWindow().getDecorView())) {
            if (list.getAdapter() instanceof ProposalsAdapter && ((ProposalsAdapter) list.getAdapter()).getType() == type) return list;
        }
        throw new AssertionError("no proposals list");
    }

    /** The shown row with the text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static String status(RecyclerView list, String comment) {
        View row = row(list, comment);
        return row == null ? null : text(row, R.id.status);
    }

    @Test
    public void orderIsSentAndShowsInBothSidesProposals() {
        // The unique comment keeps rows from earlier runs from matching.
        String comment = "Two nights please " + System.nanoTime();
        order("seed-user-2", comment);

        RecyclerView sent = proposals("seed-user-2", 0);
        waitFor(() -> row(sent, comment) != null);
        RecyclerView received = proposals("seed-user-1", 1);
        waitFor(() -> row(received, comment) != null);
        // A new proposal shows the CONSIDERATION status on the owner's side.
        assertEquals(received.getContext().getString(R.string.CONSIDERATION), status(received, comment));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws IOException {
        String sender = "t3-sender-" + System.nanoTime();
        // The ad's id comes from the arguments of the opened ad fragment.
        String ad = openRentAd(start(sender), false, "Room near the park").getArguments().getString("id_ads_bundle");
        // One over the server's page of ten.
        for (int i = 0; i <= 10; i++) {
            // Each proposal is sent straight to the API as a form POST, using the sender's token
            // as bearer token.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("pelrorex.api.domain")
                    + "/api/v1/suggestion/add").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + sender);
            c.getOutputStream().write(("id_ads=" + ad + "&type_ads=3&type_user_ads=0&quantity=1&currency=USD&price=300"
                    + "&comment=Proposal+" + i).getBytes(StandardCharsets.UTF_8));
            // Reading the response code carries out the request and checks that every proposal was
            // accepted.
            assertEquals(200, c.getResponseCode());
        }
        RecyclerView sent = proposals(sender, 0);
        // The first page shows 10 of the 11 proposals.
        waitFor(() -> sent.getAdapter().getItemCount() == 10);
        // Scrolling to the last loaded row, index 9, makes the list load the next page, which
        // brings the count to 11.
        sent.scrollToPosition(9);
        waitFor(() -> sent.getAdapter().getItemCount() == 11);
    }

    @Test
    public void ownerAcceptsRefusesAndMessagesReceivedProposals() throws Exception {
        String sender = "t2-sender-" + System.nanoTime(), accepted = "Accept me " + sender, refused = "Refuse me " + sender;
        order(sender, accepted);
        order(sender, refused);

        RecyclerView list = proposals("seed-user-1", 1);
        // Both orders must be listed before either can be tapped.
        waitFor(() -> row(list, refused) != null && row(list, accepted) != null);

        row(list, accepted).findViewById(R.id.accept).performClick();
        // Each action asks for confirmation, and the positive button sends it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String acceptedText = list.getContext().getString(R.string.AFFIRMED);
        waitFor(() -> acceptedText.equals(status(list, accepted)));
        // Once a proposal is affirmed, its accept button is hidden.
        assertEquals(View.GONE, row(list, accepted).findViewById(R.id.accept).getVisibility());

        row(list, refused).findViewById(R.id.refuse).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String refusedText = list.getContext().getString(R.string.REFUSED);
        waitFor(() -> refusedText.equals(status(list, refused)));

        // The status tab "refused" lists only refused proposals, also when it is chosen while the
        // tab before it is still loading.
        TabLayout tabs = ((View) list.getParent()).findViewById(R.id.tabLayout);
        // Both tab changes happen while requests are held, so tab 3 is chosen before tab 1 has
        // finished loading.
        try (AutoCloseable hold = holdRequests()) {
            tabs.getTabAt(1).select();
            tabs.getTabAt(3).select();
        }
        waitFor(() -> row(list, refused) != null);
        // No row for the accepted proposal may appear under the refused filter.
        assertNull(row(list, accepted));

        // The sender has no phone, so message opens the message form at once.
        row(list, refused).findViewById(R.id.message).performClick();
        ((EditText) dialog().findViewById(R.id.message)).setText("Sorry, it is taken");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sent alert confirms that the message went out.
        waitForAlert(list.getContext().getString(R.string.alert_dialog_message_sended));
    }
}
