/*
 * Checks the "my ads" screen for a newly verified account. signedInAds signs in and waits for the
 * REST token, addAds posts one ad of each of four kinds through the models' add calls, and
 * openMyAds reaches MyAdsActivity through the drawer. Static helpers page, shownAds, row and
 * clickDialogRow find a kind's child fragment, wait on its adapter, get a bound row and tap a row
 * in the latest dialog. The tests cover the listing with its status, disabling and then deleting
 * an ad, and the prices dialog's purchase flow. That flow reads BillingClient's static SKU list
 * and purchase, which signOut resets after each test.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.MyAdsActivity;
import net.pelrorex.fragments.MyAdsMainFragment;
import net.pelrorex.fragments.MyRentFragment;
import net.pelrorex.fragments.MyServiceFragment;
import net.pelrorex.fragments.MyShopFragment;
import net.pelrorex.fragments.MySingleRentFragment;
import net.pelrorex.fragments.MyTravelFragment;
import net.pelrorex.models.AdsItemInterface;
import net.pelrorex.models.AdsRent;
import net.pelrorex.models.AdsService;
import net.pelrorex.models.AdsShop;
import net.pelrorex.models.AdsTravel;
import net.pelrorex.models.ResponseResult;
import net.pelrorex.models.UserInformation;
import net.pelrorex.network.NetworkResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyAdsTest extends AppTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // These BillingClient fields are static, so without the reset a later test would start
        // with this test's SKU and purchase.
        BillingClient.standInSkuDetails.clear();
        BillingClient.standInPurchase = null;
    }

    /** Signs a new verified account in and opens the listings page, which stores its REST token on resume. */
    static AdsActivity signedInAds() {
        String email = "ads" + System.nanoTime() + "@example.com";
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret1");
        auth.getCurrentUser().sendEmailVerification();
        auth.signInWithEmailAndPassword(email, "secret1");
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // The token is stored on resume, so the wait ends once the activity has resumed with a
        // signed-in account.
        waitFor(() -> UserInformation.Companion.getAuthToken(activity) != null);
        return activity;
    }

    static MyAdsActivity openMyAds(AdsActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        // The listener is called directly with the my_ads item, and the activity is then built
        // from the intent Robolectric recorded.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.my_ads));
        return Robolectric.buildActivity(MyAdsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static <T extends Fragment> T page(MyAdsActivity activity, Class<T> type) {
        // Each kind's page is a child fragment of the first top-level fragment; if no page matches
        // the type, an AssertionError naming the type is thrown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    static List<AdsItemInterface> shownAds(MyAdsMainFragment<?> page, int count) {
        // Both conditions are needed, so a page that reaches the count in the middle of a load is
        // not read early.
        waitFor(() -> page.getMAdapter().getItemCount() == count && !page.isLoading());
        return page.getMAdapter().getAds();
    }

    static View row(RecyclerView list, int position) {
        // A view holder exists only after the list has laid out that position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickDialogRow(int position) {
        row(ShadowDialog.getLatestDialog().findViewById(R.id.list), position).performClick();
        // Idling the main looper runs the work posted by the click before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds one ad of each kind for the signed-in user through the app's own add requests. */
    static void addAds(Context context, String title) {
        AtomicInteger added = new AtomicInteger();
        // Only non-null results are counted, so a failed add keeps the wait below polling until
        // all four succeed.
        NetworkResponse<ResponseResult> response = (error, result, pagination) -> {
            if (result != null) added.incrementAndGet();
        };
        // Only a title field is sent; the same map, null and "photo" are passed to each kind's add
        // call.
        Map<String, String> fields = Collections.singletonMap("title", title);
        AdsRent.Companion.add(context, fields, null, "photo", response);
        AdsTravel.Companion.add(context, fields, null, "photo", response);
        AdsShop.Companion.add(context, fields, null, "photo", response);
        AdsService.Companion.add(context, fields, null, "photo", response);
        waitFor(() -> added.get() == 4);
    }

    @Test
    public void myAdsListsOwnAdsOfEachKindWithStatus() {
        AdsActivity ads = signedInAds();
        addAds(ads, "Own ad");
        MyAdsActivity activity = openMyAds(ads);
        for (Class<?> kind : Arrays.asList(MyRentFragment.class, MyTravelFragment.class, MyShopFragment.class,
                MyServiceFragment.class)) {
            // Each kind's page must show exactly the one ad added for it.
            AdsItemInterface ad = shownAds((MyAdsMainFragment<?>) page(activity, kind.asSubclass(Fragment.class)), 1).get(0);
            assertEquals("Own ad", ad.getTitleItem());
            assertEquals(activity.getString(R.string.ACTIVE), ad.getStatusItem(activity));
        }
        // This checks that the rent row's views show the title and the active status, not only the
        // adapter data.
        View row = row(page(activity, MyRentFragment.class).getView().findViewById(R.id.contentList), 0);
        assertTrue(texts(row).containsAll(Arrays.asList("Own ad", activity.getString(R.string.ACTIVE))));
    }

    @Test
    public void ownAdIsShownThenDisabledThenDeleted() {
        AdsActivity ads = signedInAds();
        addAds(ads, "Bed by the sea");
        MyAdsActivity activity = openMyAds(ads);
        MyRentFragment rent = page(activity, MyRentFragment.class);
        RecyclerView list = rent.getView().findViewById(R.id.contentList);
        shownAds(rent, 1);

        // The same ad is first disabled (choice 1) and then deleted (choice 0); reversing the
        // order would leave no row for the second pass.
        for (int choice : new int[]{1, 0}) {
            row(list, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Index 1 is the single-ad fragment pushed over the list host.
            Fragment single = activity.getSupportFragmentManager().getFragments().get(1);
            assertTrue(single instanceof MySingleRentFragment);
            waitFor(() -> "Bed by the sea".equals(((TextView) single.getView().findViewById(R.id.title)).getText().toString()));
            shadowOf(activity).clickMenuItem(R.id.disable);
            clickDialogRow(choice); // disable_array: 0 delete, 1 disable
            if (choice == 1) {
                String inactive = activity.getString(R.string.INACTIVE);
                waitFor(() -> rent.getMAdapter().getItemCount() == 1
                        && inactive.equals(rent.getMAdapter().getAds().get(0).getStatusItem(activity)));
            } else {
                shownAds(rent, 0);
            }
            // After either choice the single-ad fragment is gone and only the host fragment
            // remains.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void pricesDialogBuysOnlyWhatTheStoreReportsPaid() throws Exception {
        BillingClient.standInSkuDetails.add(new SkuDetails(
                "{productId: 'net.pelrorex.lifting', type: 'inapp', price: '1 $', price_amount_micros: 1000000, title: 'Lifting'}"));
        AdsActivity ads = signedInAds();
        addAds(ads, "Lift me");
        MyAdsActivity activity = openMyAds(ads);
        MyRentFragment rent = page(activity, MyRentFragment.class);
        String id = shownAds(rent, 1).get(0).getIdItem();
        View buy = row(rent.getView().findViewById(R.id.contentList), 0).findViewById(R.id.prolongationAndLift);
        // The buy view is GONE, but performClick still runs its click listener, so the dialog
        // opens anyway.
        assertEquals(View.GONE, buy.getVisibility());
        // records maps document ids to fields in the purchase_consumer collection and is read
        // again after each click.
        Map<String, Map<String, Object>> records = FirebaseFirestore.documents("purchase_consumer");

        // The store answers unpaid: no purchase, no record.
        buy.performClick();
        clickDialogRow(0);
        // With no purchase reported by the store, no record may mention this ad's id.
        assertTrue(records.values().stream().noneMatch(r -> id.equals(r.get("idAds"))));

        // Paid only through the test's own call to the store.
        BillingClient.standInPurchase = new Purchase(
                "{orderId: 'order-" + id + "', productId: 'net.pelrorex.lifting', purchaseTime: 5, purchaseToken: 'token-" + id + "'}");
        buy.performClick();
        clickDialogRow(0);
        // The record is written asynchronously, so the test waits for both idAds and idOrder to
        // match.
        waitFor(() -> records.values().stream().anyMatch(r -> id.equals(r.get("idAds")) && ("order-" + id).equals(r.get("idOrder"))));
    }
}
