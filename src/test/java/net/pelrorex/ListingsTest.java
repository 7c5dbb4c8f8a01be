/*
 * Exercises the main screen's ad lists against the shared server. It covers each kind's page and
 * company tab, search with paging, the empty and offline states, sorting, the travel destination
 * filter with its chip, one ad's details, converted prices, and how non-JSON replies reach
 * callers. Tests add their own rent ads through http under one bearer token, and deleteOwnAds
 * removes them afterwards. clearFilters resets the singleton filters before and after each test.
 * Helpers reach the shown page through MainFragment's pager and read its MainAdsAdapter, so most
 * checks poll with waitFor until the list reflects the server.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.FiltersActivity;
import net.pelrorex.adapters.MainAdsAdapter;
import net.pelrorex.fragments.AdsMainFragment;
import net.pelrorex.fragments.MainFragment;
import net.pelrorex.models.AdsItemInterface;
import net.pelrorex.models.AdsRent;
import net.pelrorex.models.ResponseErrors;
import net.pelrorex.models.ResponseErrorsData;
import net.pelrorex.models.RestApiErrors;
import net.pelrorex.models.UserInformation;
import net.pelrorex.network.GetRequestDataCallback1;
import net.pelrorex.network.NetworkAppFilter;
import net.pelrorex.network.RentFilter;
import net.pelrorex.network.ServicesFilter;
import net.pelrorex.network.ShopFilter;
import net.pelrorex.network.SingletonFilter;
import net.pelrorex.network.TravelFilter;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J2-J6 and J31: the ad lists of the main screen, their sort, filter and search, one ad, converted prices. */
public class ListingsTest extends AppTest {

    /** The filters are process-wide singletons; each test starts and leaves with none set. */
    @Before
    @After
    public void clearFilters() {
        // Clears the search filter and every app filter of all four kinds; a filter left set by
        // one test would narrow the next test's lists.
        Context c = RuntimeEnvironment.getApplication();
        for (SingletonFilter f : new SingletonFilter[]{RentFilter.getInstance(c), TravelFilter.getInstance(c),
                ShopFilter.getInstance(c), ServicesFilter.getInstance(c)}) {
            f.filterSearch.resetFilter();
            f.filtersApp.forEach(NetworkAppFilter::resetFilter);
        }
    }

    /** Takes this class's rent ads off the shared server again, so other lists stay as seeded. */
    @After
    public void deleteOwnAds() throws IOException {
        // Lists rent ads under this class's token and deletes each _id found, repeating until a
        // reply holds no _id, since one reply may carry only a page; for example, 11 ads with
        // pages of 10 take two rounds.
        for (String ads; (ads = http("rent/ads", "")).contains("_id"); ) {
            // The pattern expects a quoted numeric id, as in "_id":"42".
            Matcher id = Pattern.compile("\"_id\":\"(\\d+)\"").matcher(ads);
            while (id.find()) http("rent/delete", "type_delete=3&id=" + id.group(1));
        }
    }

    @Test
    public void listsEachKindOnItsPageAndCompanyAdsOnTheirTab() {
        AdsActivity a = start();
        // The three arrays below are parallel by index: nav item, expected action bar title, and a
        // seeded ad that page must list.
        int[] items = {R.id.rent, R.id.travel, R.id.products, R.id.services};
        int[] names = {R.string.rent, R.string.travel, R.string.products, R.string.services};
        String[] seed = {"Room near the park", "Car share to the lake", "Home-grown honey", "City walking guide"};
        for (int i = 0; i < 4; i++) {
            ((BottomNavigationViewEx) a.findViewById(R.id.navigation)).setSelectedItemId(items[i]);
            String title = seed[i];
            assertTrue(row(a, title).isShown());
            assertEquals(a.getString(names[i]), a.getSupportActionBar().getTitle());
        }
        assertFalse(titles(a).contains("Boat trip"));
        ((TabLayout) page(a).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(row(a, "Boat trip").isShown());
        assertFalse(titles(a).contains("City walking guide"));
    }

    @Test
    public void searchShowsMatchingTitlesAndScrollingLoadsTheNextPage() throws IOException {
        // Eleven matching ads are one more than a first page of 10, so scrolling to row 9 has to
        // load a second page holding one ad.
        for (int i = 1; i <= 11; i++) addRent("Lantern loft " + i, 100 + i);
        AdsActivity a = start();
        // Waits for the start-up load before searching, so its reply can't land after the
        // search's.
        waitFor(() -> !ads(a).isEmpty());
        search(a, "lantern");
        waitFor(() -> ads(a).size() == 10);
        // The query is typed in lower case, so the titles it matches show that the search ignores
        // case.
        assertTrue(titles(a).stream().allMatch(t -> t.startsWith("Lantern loft")));
        list(a).scrollToPosition(9);
        waitFor(() -> ads(a).size() == 11);
    }

    @Test
    public void emptyListRetriesAndNoConnectionShows() throws IOException {
        AdsActivity a = start();
        waitFor(() -> !ads(a).isEmpty());
        // "+" and "%" reach the server as typed.
        String word = "Quokka" + System.nanoTime() + " 2+1 100%";
        // nanoTime makes a word no other ad holds, so this first search comes back empty.
        search(a, word);
        View viewer = shown(page(a)).getView();
        waitFor(() -> texts(viewer).contains(a.getString(R.string.view_empty)));
        addRent(word + " cabin", 70);
        // Once an ad with the word exists, tryAgain repeats the same search and now finds it.
        viewer.findViewById(R.id.tryAgain).performClick();
        waitFor(() -> titles(a).contains(word + " cabin"));
        // Without a network the list shows the no-connection error with its retry.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search(a, "lantern");
        waitFor(() -> texts(viewer).contains(a.getString(R.string.no_internet_connection)));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.tryAgain).getVisibility());
    }

    @Test
    public void sortByPriceHighToLowReloadsInDescendingPrices() throws Exception {
        addRent("Cheapest new room", 1);
        AdsActivity a = start();
        // Waiting for the new ad means the start-up load has finished before the sort is picked.
        waitFor(() -> titles(a).contains("Cheapest new room"));
        // Position 1 in the sort dialog is expected to be high to low, as the descending check
        // shows.
        sortBy(a, 1);
        waitFor(() -> ads(a).size() > 2);
        assertTrue(descending(a));

        // Sorted again while the page of the sort before is still loading, the list follows the
        // last choice.
        try (AutoCloseable hold = holdRequests()) {
            sortBy(a, 2);
            sortBy(a, 1);
        }
        // Both conditions are polled together, since the first reply can fill the list before the
        // last one arrives.
        waitFor(() -> ads(a).size() > 2 && descending(a));
    }

    /** Whether the listed prices run from high to low. */
    static boolean descending(AdsActivity a) {
        // The cast assumes the shown page lists rent ads; prices come from getSortPrice, so [300,
        // 120, 1] counts as descending and [120, 300] does not.
        List<Long> prices = ads(a).stream().map(ad -> ((AdsRent) ad).getSortPrice()).collect(Collectors.toList());
        // A copy is sorted high to low and compared with the original order; equal prices side by
        // side still count as descending.
        return prices.stream().sorted((x, y) -> Long.compare(y, x)).collect(Collectors.toList()).equals(prices);
    }

    /** Picks the sort menu's choice at this position. */
    static void sortBy(AdsActivity a, int position) {
        // clickMenuItem runs the toolbar's sort item as if it had been tapped, which opens the
        // choice dialog.
        shadowOf(a).clickMenuItem(R.id.sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = dialog.findViewById(R.id.list);
        // The list is idled first so its rows are bound; a row that isn't bound gives a null
        // holder.
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void filterByDestinationShowsChipReloadsAndChipClears() {
        AdsActivity a = start();
        ((BottomNavigationViewEx) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.travel);
        // The default travel list holds the coast ride, which the destination filter must remove.
        waitFor(() -> titles(a).contains("Ride to the coast"));
        shadowOf(a).clickMenuItem(R.id.filter);
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        // FiltersActivity is built from the intent the filter item started for result; its result
        // is passed back by hand further down.
        FiltersActivity f = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
        // Row 1 is the travel destination: country, then region, then city.
        choose(f, "Country 2");
        choose(f, "Lake Region");
        RecyclerView rows = f.findViewById(R.id.filters);
        // After country and region are chosen, row 1 shows the to-city prompt first, so the
        // destination row has moved on to its city step.
        assertEquals(f.getString(R.string.filter_to_city), texts(rows.getChildAt(1)).get(0));
        choose(f, "Lakeside");
        // Navigating up finishes FiltersActivity with the chosen destination as its result.
        f.onSupportNavigateUp();
        assertTrue(f.isFinishing());
        shadowOf(a).receiveResult(intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());

        RecyclerView chips = page(a).getView().findViewById(R.id.filters);
        waitFor(() -> titles(a).contains("Car share to the lake") && !titles(a).contains("Ride to the coast"));
        // The chip joins the three picks with commas in the order country, region, city.
        assertEquals("Country 2, Lake Region, Lakeside", texts(chips).get(0));
        // The close view is kept in a variable so that both taps below hit the same chip.
        View close = chips.getChildAt(0).findViewById(R.id.button_close);
        close.performClick();
        // A second tap before the strip is laid out again finds no filter there and does nothing.
        close.performClick();
        waitFor(() -> titles(a).contains("Ride to the coast"));
        // With its only filter cleared, the chip strip is hidden.
        assertEquals(View.GONE, chips.getVisibility());
    }

    @Test
    public void opensOneAdOfEachKind() {
        AdsActivity a = start();
        int[] items = {R.id.rent, R.id.travel, R.id.products, R.id.services};
        // Title, description, owner, place and price in the ad's currency.
        String[][] ads = {
                {"Room near the park", "Quiet room for two.", "Anna Berg", "Country 1, North Region, Northport", "300 $"},
                {"Ride to the coast", "Room for two.", "Pavel Orlov", "Country 3, River Region, Riverton", "2500 ₽"},
                {"Home-grown honey", "Linden honey.", "Pavel Orlov", "Country 3, River Region, Riverton", "500 ₽"},
                {"City walking guide", "Two-hour walk.", "Anna Berg", "Country 1, North Region, Northport", "25 $"}};
        // Each kind is opened from its own page, checked, and left with back, which must return to
        // the list before the next kind is picked.
        for (int i = 0; i < 4; i++) {
            ((BottomNavigationViewEx) a.findViewById(R.id.navigation)).setSelectedItemId(items[i]);
            String[] ad = ads[i];
            row(a, ad[0]).performClick();
            // The action bar title switching to the ad's title marks the single-ad screen as
            // shown.
            waitFor(() -> String.valueOf(a.getSupportActionBar().getTitle()).equals(ad[0]));
            View single = a.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContent).getView();
            String shown = String.join("|", texts(single));
            // shown is passed as the failure message, so a missing part prints every text on the
            // screen.
            for (String part : ad) assertTrue(shown, shown.contains(part));
            // The parameters list must hold at least one row for each kind.
            assertTrue(((RecyclerView) single.findViewById(R.id.parameters)).getAdapter().getItemCount() > 0);
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pricesShowInTheUsersCurrency() {
        // The currency is set before the activity starts, so the list is built in euros from the
        // first load.
        UserInformation.Companion.setCurrency(RuntimeEnvironment.getApplication(), CURRENCY.EUR);
        // The app asks for the rates as it starts; the list is checked once they are in:
        // 600 $ for 2 people and 30000 RUB for 3, at 1.1 $ a euro and 100 RUB a euro.
        Context app = RuntimeEnvironment.getApplication();
        // The rates are stored under the currency key of the CurrencyInfo preferences; once that
        // key exists, prices can be converted.
        waitFor(() -> app.getSharedPreferences("CurrencyInfo", Context.MODE_PRIVATE).contains("currency"));
        AdsActivity a = start();
        waitFor(() -> ads(a).size() > 1);
        // 600 $ for 2 is 300 $ a person, and at 1.1 $ a euro that is 272.7, shown rounded as 273
        // €.
        assertTrue(texts(row(a, "Room near the park")).contains("273 €"));
        // 30000 RUB for 3 is 10000 RUB a person, and at 100 RUB a euro that gives 100 €.
        assertTrue(texts(row(a, "Flat share by the river")).contains("100 €"));
    }

    @Test
    public void repliesThatAreNotJsonReachTheCallerAsErrors() {
        Context c = RuntimeEnvironment.getApplication();
        // A plain-text error page keeps the server error's title.
        assertEquals(c.getString(R.string.server_error_500),
                ResponseErrorsData.Companion.getErrors(c, 500, "Internal Server Error").getTitle());
        // A markup page in a successful reply reaches the caller as the unknown error.
        ResponseErrors[] got = new ResponseErrors[1];
        Response page = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body>Bad gateway</body></html>")).build();
        // The callback is driven directly with a null call and a built 200 reply; the lambda
        // stores the errors it receives so the assert can read them.
        new GetRequestDataCallback1((errors, result, pagination) -> got[0] = errors, c).onResponse(null, page);
        assertEquals(RestApiErrors.serverErrorUnknown, got[0].getError());
    }

    static AdsActivity start() {
        return Robolectric.buildActivity(AdsActivity.class).setup().get();
    }

    /** Adds a rent ad of this class's own user. */
    static void addRent(String title, int price) throws IOException {
        // The title is URL-encoded so spaces, + and % reach the server as typed; every other field
        // is fixed at 1 person in USD with country, region and city 1.
        http("rent/add", "title=" + URLEncoder.encode(title, "UTF-8") + "&common_price=" + price
                + "&count_people=1&currency=USD&id_country=1&id_region=1&city=1");
    }

    /** A form POST to the server as this class's own user; the answer's body. */
    static String http(String path, String form) throws IOException {
        // Uses the domain AppTest put in the system property, so the request reaches the same
        // server the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("pelrorex.api.domain")
                + "/api/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Every request carries the same bearer token, so the ads added here and the ones
        // deleteOwnAds lists belong to that one token.
        c.setRequestProperty("Authorization", "Bearer listings-test");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, c.getResponseCode());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body a single token; an empty body gives an empty
            // string.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** Types into the toolbar's search box and lets its one-second pause pass. */
    static void search(AdsActivity a, String text) {
        // Submit is false, so the search runs from the text change alone once idleFor moves the
        // looper clock past the pause.
        page(a).getMSearchView().setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Taps filter row 1 (the current kind's second filter) and picks the named entry. */
    static void choose(FiltersActivity f, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) f.findViewById(R.id.filters)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = f.findViewById(R.id.recyclerview);
        waitFor(() -> texts(options).contains(name));
        // Every row whose texts hold the name is clicked, which for a unique name is a single row.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (texts(options.getChildAt(i)).contains(name)) options.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fragment a pager of the parent shows. */
    static Fragment shown(Fragment parent) {
        ViewPager pager = parent.getView().findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // shown page is found from the current item; for example, pager id 7 at item 0 gives
        // android:switcher:7:0.
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    static AdsMainFragment page(AdsActivity a) {
        // The first MainFragment in the manager is used, and the cast assumes the page it shows is
        // an AdsMainFragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (AdsMainFragment) shown(f);
        }
        throw new AssertionError("no MainFragment");
    }

    /** The list of the shown page's shown tab. */
    static RecyclerView list(AdsActivity a) {
        return shown(page(a)).getView().findViewById(R.id.contentList);
    }

    /** The shown row of the ad with this title, once the list holds it. */
    static View row(AdsActivity a, String title) {
        waitFor(() -> titles(a).contains(title));
        RecyclerView list = list(a);
        // Scrolls first because a row off screen has no view holder; the index is looked up again
        // for the holder, so it matches the list as it stands after the scroll.
        list.scrollToPosition(titles(a).indexOf(title));
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(titles(a).indexOf(title)).itemView;
    }

    static List<AdsItemInterface> ads(AdsActivity a) {
        // Reads the adapter's own list, which titles and descending rely on, rather than the rows
        // laid out on screen.
        return ((MainAdsAdapter) list(a).getAdapter()).getAds();
    }

    static List<String> titles(AdsActivity a) {
        return ads(a).stream().map(AdsItemInterface::getTitleItem).collect(Collectors.toList());
    }
}
