/*
 * Checks the navigation drawer in three ways: which menu each activity inflates, the pages
 * AdsActivity stacks for drawer items, and how a pick made in another activity returns to
 * AdsActivity. Items are triggered with performIdentifierAction, and the page is read as the last
 * fragment in AdsActivity's fragment manager. Choice dialogs are found through ShadowDialog and
 * tapped by adapter position.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.AuthActivity;
import net.pelrorex.activities.MessagesActivity;
import net.pelrorex.activities.MyAdsActivity;
import net.pelrorex.activities.ProposalsActivity;
import net.pelrorex.fragments.SettingsFragment;
import net.pelrorex.models.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J1's drawer per activity, J26-J28 the drawer's pages, J29 drawer picks in other activities. */
public class DrawerTest extends AppTest {

    private static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
    }

    /**
     * Takes the last entry of getFragments() as the newest page; this is only valid after the main
     * looper has committed pending transactions, as pick does.
     */
    private static Fragment top(AdsActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Picks a drawer item of AdsActivity and returns the page it stacked. */
    private static Fragment pick(AdsActivity activity, int id) {
        drawer(activity).performIdentifierAction(id, 0);
        // Idling commits the transaction the pick queued; without it, top would still return the
        // previous page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return top(activity);
    }

    @Test
    public void eachActivityInflatesItsDrawer() {
        Menu main = drawer(Robolectric.buildActivity(AdsActivity.class).setup().get());
        assertNotNull(main.findItem(R.id.login));
        // AdsActivity's menu has login but no settings-link item, which tells it apart from the
        // other menus checked below.
        assertNull(main.findItem(R.id.to_some_settings_button));

        Intent auth = new Intent().putExtra("fragment_type", AuthActivity.TypeFragment.Auth);
        Menu authMenu = drawer(Robolectric.buildActivity(AuthActivity.class, auth).setup().get());
        // AuthActivity's menu has both the login and settings-link items.
        assertNotNull(authMenu.findItem(R.id.login));
        assertNotNull(authMenu.findItem(R.id.to_some_settings_button));

        Menu messages = drawer(Robolectric.buildActivity(MessagesActivity.class).setup().get());
        assertNotNull(messages.findItem(R.id.to_some_settings_button));
        // MessagesActivity has the settings link but no login, a third menu shape.
        assertNull(messages.findItem(R.id.login));

        // ProposalsActivity names itself "ProfileActivity": it gets the back drawer.
        assertNotNull(drawer(Robolectric.buildActivity(ProposalsActivity.class).setup().get())
                .findItem(R.id.backToPreviousActivity));
        // MyAdsActivity gets the back item as well.
        assertNotNull(drawer(Robolectric.buildActivity(MyAdsActivity.class).setup().get())
                .findItem(R.id.backToPreviousActivity));
    }

    @Test
    public void settingsStoreAndShowCountryAndCurrency() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) pick(activity, R.id.settings);

        // Each selector opens a choice dialog; choose(1) taps row 1, which the asserts expect to
        // be AUD for currency and COUNTRY_ID_2 for country.
        settings.getView().findViewById(R.id.currencyButton).performClick();
        choose(1);
        assertEquals(CURRENCY.AUD, UserInformation.Companion.getCurrency(activity));
        // The shown text comes from the stored enum's title resource, so storage and display are
        // checked against each other.
        assertEquals(activity.getString(CURRENCY.AUD.getTitleRes()),
                ((TextView) settings.getView().findViewById(R.id.currency)).getText().toString());

        settings.getView().findViewById(R.id.countryButton).performClick();
        choose(1);
        COUNTRY country = UserInformation.Companion.getCountry(activity);
        assertEquals(COUNTRY.COUNTRY_ID_2, country);
        assertEquals(activity.getString(country.getTitleRes()),
                ((TextView) settings.getView().findViewById(R.id.country)).getText().toString());
    }

    /** Taps the row at the position in the shown choice dialog, which then closes. */
    private static void choose(int position) {
        // The dialog is fetched and then idled so its list lays out rows;
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, and the click
        // would then throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The dialog being closed shows that the tap was taken and the dialog dismissed itself.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forCompaniesPageShowsItsText() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        Fragment page = pick(activity, R.id.for_company);
        // texts walks only visible views, so the text has to be on screen, not just present in the
        // layout.
        assertTrue(texts(page.getView()).contains(activity.getString(R.string.for_company_text)));
    }

    @Test
    public void termsLoadTheAgreement() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        WebView page = (WebView) pick(activity, R.id.terms).getView();
        // The terms page's view is itself the WebView, and its last loaded URL must equal the
        // app's agreement URL constant.
        assertEquals(ConstantsKt.getREST_API_AGREEMENT_URL(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerPickInAnotherActivityOpensInAdsActivity() {
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // my_ads starts MyAdsActivity for a result; the same recorded intent builds two separate
        // instances below.
        drawer(ads).performIdentifierAction(R.id.my_ads, 0);
        Intent started = shadowOf(ads).getNextStartedActivity();

        // The back item (the literal id MyAdsActivity handles) just closes, with no pick.
        MyAdsActivity back = Robolectric.buildActivity(MyAdsActivity.class, started).setup().get();
        // The back item finishes with RESULT_CANCELED, so AdsActivity has no page to open from it.
        drawer(back).performIdentifierAction(R.id.backToPreviousActivity, 0);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());

        MyAdsActivity myAds = Robolectric.buildActivity(MyAdsActivity.class, started).setup().get();
        // A real drawer pick in MyAdsActivity finishes it and carries the pick back in its result.
        drawer(myAds).performIdentifierAction(R.id.settings, 0);
        assertTrue(myAds.isFinishing());
        // The shadow's result code and intent are handed to AdsActivity by hand, and idling lets
        // the page it stacks in reply commit.
        shadowOf(ads).receiveResult(started, shadowOf(myAds).getResultCode(), shadowOf(myAds).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(top(ads) instanceof SettingsFragment);
    }
}
