/*
 * Exercises an ad owner's side of the app as seen by a seeded user. start stores the token before
 * building AdsActivity. openRentAd searches every RecyclerView under the decor view for a
 * MainAdsAdapter row with the title, scrolls to it, taps it and waits for a SingleAdsFragment
 * showing that title. From that fragment the tests open the owner's profile and add reviews, use
 * the connect dialog for a call or a message, and link the ad to a company ad. The static helpers
 * top, text, dialog and waitForAlert read the top fragment, a TextView's text and the latest
 * dialog.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.adapters.MainAdsAdapter;
import net.pelrorex.adapters.ReviewsProfileAdapter;
import net.pelrorex.fragments.ProfileAdsFragment;
import net.pelrorex.fragments.SingleAdsFragment;
import net.pelrorex.models.AdsItemInterface;
import net.pelrorex.models.UserInformation;
import net.pelrorex.network.NetworkApp;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The owner of an ad: profile and reviews, contact, linking to a company ad (J7, J8, J10). */
public class OwnerTest extends AppTest {

    /** Starts the app signed in with the token, on the rent page. */
    static AdsActivity start(String token) {
        // The token is saved before the activity is built, so its first load already runs signed
        // in.
        UserInformation.Companion.setAuthToken(RuntimeEnvironment.getApplication(), token);
        return Robolectric.buildActivity(AdsActivity.class).setup().get();
    }

    /** Taps the rent row with the title (on the company tab if asked) and waits for the loaded ad. */
    static Fragment openRentAd(AdsActivity activity, boolean company, String title) {
        // Tab 1 is the company tab; with company false the default tab is searched.
        if (company) ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // One-element arrays carry the found list and position out of the lambda, which can
        // capture only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        int[] position = {-1};
        waitFor(() -> {
            // The whole search repeats on each poll because rows may arrive after the adapters are
            // attached; the first title match in view order wins.
            for (RecyclerView rv : lists(activity.getWindow().getDecorView())) {
                if (!(rv.getAdapter() instanceof MainAdsAdapter)) continue;
                List<AdsItemInterface> ads = ((MainAdsAdapter) rv.getAdapter()).getAds();
                for (int i = 0; i < ads.size(); i++) {
                    if (ads.get(i).getTitleItem().equals(title)) {
                        list[0] = rv;
                        position[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        // The row gets a view holder only once it is scrolled into the laid-out range.
        list[0].scrollToPosition(position[0]);
        waitFor(() -> list[0].findViewHolderForAdapterPosition(position[0]) != null);
        list[0].findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        waitFor(() -> top(activity) instanceof SingleAdsFragment
                && title.equals(text(top(activity).getView(), R.id.title)));
        return top(activity);
    }

    /**
     * Walks the tree depth first, adding a parent before its descendants in child order.
     */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static Fragment top(AdsActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // An empty fragment list throws here rather than returning null.
        return fragments.get(fragments.size() - 1);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // The cast assumes the latest dialog is a support AlertDialog; if no dialog has been
        // shown, the result is null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog with the text (e.g. the app's confirmation alert). */
    static void waitForAlert(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog must be showing and contain the message, so a dismissed dialog
            // never satisfies the wait.
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(message);
        });
    }

    @Test
    public void ownerProfileShowsUserAndTakesANewReview() throws Exception {
        AdsActivity activity = start("seed-user-2");
        Fragment ad = openRentAd(activity, false, "Room near the park");
        ad.getView().findViewById(R.id.photoLargeUser).performClick();

        waitFor(() -> top(activity) instanceof ProfileAdsFragment
                && "Anna".equals(text(top(activity).getView(), R.id.profileName)));
        View profile = top(activity).getView();
        assertTrue(text(profile, R.id.profileLocation).contains("Northport"));
        // The seed user has no birthday, so no age is shown.
        assertEquals(View.GONE, profile.findViewById(R.id.profileAge).getVisibility());

        // nanoTime makes the text unique, so contains matches only this review.
        String review = "Kind host " + System.nanoTime();
        addReview(profile, review);

        RecyclerView reviews = profile.findViewById(R.id.reviewsProfile);
        waitFor(() -> texts(reviews).contains(review));

        // A review added while the list still loads after the one before shows once, as do all.
        String first = "Tidy flat " + System.nanoTime(), second = "Fair price " + System.nanoTime();
        // Both reviews are added inside the holdRequests block, so the second is posted while the
        // reload after the first is still pending.
        try (AutoCloseable hold = holdRequests()) {
            addReview(profile, first);
            addReview(profile, second);
        }
        Dispatcher calls = NetworkApp.Companion.getInstance().getClient().dispatcher();
        // The wait ends only when the app's OkHttp dispatcher has no running or queued calls, so
        // every reload has finished before the reviews are counted.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && texts(reviews).contains(second));
        List<String> shown = new ArrayList<>();
        ((ReviewsProfileAdapter) reviews.getAdapter()).getReviews().forEach(r -> shown.add(r.getReview()));
        // The set and list sizes match only if no review text appears twice.
        assertEquals(new HashSet<>(shown).size(), shown.size());
        assertTrue(shown.containsAll(Arrays.asList(review, first, second)));
    }

    static void addReview(View profile, String review) {
        profile.findViewById(R.id.addReviewButton).performClick();
        // The form is the dialog opened by the add-review button, read as the latest dialog.
        AlertDialog form = dialog();
        ((RatingBar) form.findViewById(R.id.rating)).setRating(4);
        ((EditText) form.findViewById(R.id.review)).setText(review);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void connectCallsWithPermissionOrSendsAMessage() {
        AdsActivity activity = start("seed-user-2");
        Fragment ad = openRentAd(activity, false, "Room near the park");

        // Without CALL_PHONE the call only asks for the permission.
        ad.getView().findViewById(R.id.connect).performClick();
        // In the connect dialog, item 0 calls and item 1 sends a message.
        dialog().getListView().performItemClick(null, 0, 0);
        // Without the permission, the activity starts the permission request instead of a call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ad.getView().findViewById(R.id.connect).performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the owner's number as a tel: URI.
        assertEquals("tel:+1555000101", call.getDataString());

        ad.getView().findViewById(R.id.connect).performClick();
        // Item 1 opens the message form, which becomes the latest dialog.
        dialog().getListView().performItemClick(null, 1, 1);
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.message)).setText("Is the room free in May?");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAlert(activity.getString(R.string.alert_dialog_message_sended));
    }

    @Test
    public void adsButtonLinksAnAdToACompanyAd() {
        AdsActivity activity = start("seed-user-2");
        Fragment ad = openRentAd(activity, true, "Harbor apartments");
        View ads = ad.getView().findViewById(R.id.ads);
        // The ads button is visible on this company-tab ad, which is what allows linking.
        assertEquals(View.VISIBLE, ads.getVisibility());

        ads.performClick();
        // The positive button confirms the link, and the test then waits for the completion alert.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAlert(activity.getString(R.string.view_add_completed_description));
    }
}
