/*
 * Robolectric tests for creating ads. They drive the real screens through clicks and read the
 * results back from dialogs, fragments and My ads lists. Helpers from MyAdsTest sign in, open My
 * ads and read the shown rows. The static helpers here drain the main looper, read the latest
 * dialog's message and find the topmost fragment or a visible view. One test checks that adding
 * needs sign-in, one builds a rent ad with a photo, and one adds travel, shop and service ads from
 * their My ads pages.
 */
package net.pelrorex;

import static net.pelrorex.MyAdsTest.clickDialogRow;
import static net.pelrorex.MyAdsTest.openMyAds;
import static net.pelrorex.MyAdsTest.page;
import static net.pelrorex.MyAdsTest.row;
import static net.pelrorex.MyAdsTest.shownAds;
import static net.pelrorex.MyAdsTest.signedInAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.MyAdsActivity;
import net.pelrorex.fragments.AddRentFragment;
import net.pelrorex.fragments.CheckFragment;
import net.pelrorex.fragments.MyAdsMainFragment;
import net.pelrorex.fragments.MyRentFragment;
import net.pelrorex.fragments.MyServiceFragment;
import net.pelrorex.fragments.MyShopFragment;
import net.pelrorex.fragments.MyTravelFragment;
import net.pelrorex.models.AdsRent;
import net.pelrorex.models.AdsService;
import net.pelrorex.models.AdsShop;
import net.pelrorex.widget.ValuesStepper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AddAdsTest extends AppTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Runs the main-thread work a click has posted, such as fragment transactions and dialog
     * shows, before the test reads the screen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when the latest dialog has no standard message view, for example a dialog built
     * from a custom view.
     */
    static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * The last fragment in the manager's list is taken as the one on top. With no fragments,
     * get(-1) throws.
     */
    static Fragment top(FragmentActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The first view with this id that is on screen. */
    static View shown(View view, int id) {
        // Searches depth first. A view is returned only if it is shown, so a hidden view with the
        // same id on a page further back is passed over.
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the row's CheckFragment, picks its first entry and returns that entry's text. */
    static String pickFirst(FragmentActivity activity, RecyclerView pickerRows) {
        // Row 0 of the picker list opens the choice page. The first entry's text is read before
        // the click that chooses it.
        row(pickerRows, 0).performClick();
        idle();
        CheckFragment check = (CheckFragment) top(activity);
        View first = row(check.getView().findViewById(R.id.recyclerview), 0);
        String text = texts(first).get(0);
        first.performClick();
        idle();
        return text;
    }

    @Test
    public void addNeedsSignIn() {
        // Signs out before building the activity, so the add button finds no signed-in user.
        FirebaseAuth.getInstance().signOut();
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        shown(activity.getWindow().getDecorView(), R.id.buttonAdd).performClick();
        idle();
        assertEquals(activity.getString(R.string.auth_must_authorized), dialogMessage());
        // No fragment was pushed: the sign-in notice took the place of the add form.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode cannot decode the cropped photo for its preview
    public void addsRentAdWithPhotoFromTheListings() throws Exception {
        AdsActivity activity = signedInAds();
        // Granted beforehand, so choosing the gallery leads straight to the gallery intent checked
        // below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shown(activity.getWindow().getDecorView(), R.id.buttonAdd).performClick();
        idle();
        AddRentFragment add = (AddRentFragment) top(activity);
        // The one-time rent notice appears the first time the form opens.
        assertEquals(activity.getString(R.string.single_add_rent), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        View form = add.getView();
        ((EditText) form.findViewById(R.id.title)).setText("Room with a photo");
        EditText price = form.findViewById(R.id.commonPrice);
        // Typing over the whole price replaces it, and a digit put in front of one is checked
        // with the number it makes.
        price.setText("1999999999");
        // Replacing all of 1999999999 with 7 is accepted. Putting 9 in front of 150000000 would
        // make 9150000000, which is refused, so the old text stays.
        price.getText().replace(0, price.length(), "7");
        assertEquals("7", price.getText().toString());
        price.setText("150000000");
        price.getText().insert(0, "9");
        assertEquals("150000000", price.getText().toString());
        price.setText("300");
        // The people count moves by the stepper's step.
        ValuesStepper people = form.findViewById(R.id.countPeople);
        // With a step of 2, increase takes the count from 1 to 3, and decrease brings it back to
        // 1.
        people.setStepValue(2);
        people.findViewById(R.id.increase).performClick();
        assertEquals(3, (int) people.getCurrentValue());
        people.findViewById(R.id.decrease).performClick();
        form.findViewById(R.id.chooseCurrency).performClick();
        clickDialogRow(1); // AUD
        String country = pickFirst(activity, form.findViewById(R.id.location));
        // The location row fills in asynchronously, so the test waits until it shows the chosen
        // country.
        waitFor(() -> texts(form.findViewById(R.id.location)).contains(country));

        // Photo from the gallery, then cropped.
        File picked = new File(activity.getCacheDir(), "picked.png");
        // Writes an 80×60 black PNG to the cache directory; the gallery result below points to
        // this file.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picked);
        form.findViewById(R.id.choosePhoto).performClick();
        idle();
        // Row 0 of the photo-source dialog is the gallery choice, as the action assertion below
        // confirms.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        ShadowActivity screen = shadowOf(activity);
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result is fed back by hand, and the form then starts the cropper with
        // request code 203.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop activity is really run, and its result is handed back to the form, which then
        // shows the clear-photo button.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        screen.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.clearPhotoButton).getVisibility());

        // Saving involves network work, so the completion dialog is awaited with waitFor rather
        // than checked at once.
        screen.clickMenuItem(R.id.save);
        waitFor(() -> activity.getString(R.string.view_add_completed_description).equals(dialogMessage()));
        assertFalse(top(activity) instanceof AddRentFragment);

        // The notice is shown once only.
        shown(activity.getWindow().getDecorView(), R.id.buttonAdd).performClick();
        idle();
        assertTrue(top(activity) instanceof AddRentFragment);
        // Reopening the form shows no new notice: the latest dialog is still the completion one
        // from the save.
        assertEquals(activity.getString(R.string.view_add_completed_description), dialogMessage());

        // The ad is listed, and in My ads with its photo and currency.
        AdsActivity listings = Robolectric.buildActivity(AdsActivity.class).setup().get();
        waitFor(() -> texts(listings.getWindow().getDecorView()).contains("Room with a photo"));
        // The ad read back from the rent page of My ads keeps the AUD chosen from dialog row 1 and
        // its single cropped photo.
        AdsRent ad = (AdsRent) shownAds(page(openMyAds(activity), MyRentFragment.class), 1).get(0);
        assertEquals("Room with a photo", ad.getTitleItem());
        assertEquals(CURRENCY.AUD, ad.getCurrency());
        assertEquals(1, ad.getPhotoItem().size());
    }

    @Test
    public void addsTravelShopAndServiceAdsFromMyAds() {
        MyAdsActivity activity = openMyAds(signedInAds());
        // notices and pages are parallel arrays: index 0 is travel, 1 is shop and 2 is service.
        int[] notices = {R.string.single_add_travel, R.string.single_add_shop, R.string.single_add_services};
        Class<?>[] pages = {MyTravelFragment.class, MyShopFragment.class, MyServiceFragment.class};
        for (int i = 0; i < 3; i++) {
            MyAdsMainFragment<?> list = (MyAdsMainFragment<?>) page(activity, pages[i].asSubclass(Fragment.class));
            shownAds(list, 0);
            list.getView().findViewById(R.id.buttonAdd).performClick();
            idle();
            assertEquals(activity.getString(notices[i]), dialogMessage());
            View form = top(activity).getView();
            ((EditText) form.findViewById(R.id.title)).setText("Kind " + i);
            // The travel form (i = 0) has no postfix picker; the shop and service forms choose
            // dialog row 1.
            if (i > 0) {
                form.findViewById(R.id.choosePostfix).performClick();
                clickDialogRow(1);
            }
            // Only the shop form has a category, filled from the first entry of its choice page.
            if (i == 1) pickFirst(activity, form.findViewById(R.id.category));
            // The service form also picks suffix row 1.
            if (i == 2) {
                form.findViewById(R.id.suffix).performClick();
                clickDialogRow(1);
            }
            shadowOf(activity).clickMenuItem(R.id.save);
            waitFor(() -> activity.getString(R.string.view_add_completed_description).equals(dialogMessage()));
            assertEquals("Kind " + i, shownAds(list, 1).get(0).getTitleItem());
        }
        AdsShop shop = (AdsShop) page(activity, MyShopFragment.class).getMAdapter().getAds().get(0);
        // Postfix dialog row 1 maps to the second SHOP_POSTFIX constant, and the first category
        // entry maps to category number 1.
        assertEquals(SHOP_POSTFIX.values()[1], shop.getPostfix());
        assertEquals(1, shop.getCategory().getCategory());
        AdsService service = (AdsService) page(activity, MyServiceFragment.class).getMAdapter().getAds().get(0);
        // In the same way, suffix row 1 maps to SERVICE_SUFFIX.values()[1].
        assertEquals(SERVICE_SUFFIX.values()[1], service.getSuffix());
    }
}
