/*
 * Robolectric tests for the profile screen and for how pushes become notifications. Each profile
 * test signs a fresh Firebase account in, and openProfile reaches ProfileActivity through the
 * drawer of AdsActivity. It keeps the intent so that load can later build a new activity from it,
 * and that new screen shows what the server saved rather than the old views. The field profile
 * always holds the latest activity, and screen, runForResult and pickLocation act on it, so load
 * must run before them. The push test calls the messaging service directly and reads the
 * notification manager's shadow.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.ProfileActivity;
import net.pelrorex.models.UserInformation;
import net.pelrorex.services.ReceivedNotificationService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    /**
     * Replaced on every load, so helpers never reach an activity from an earlier load.
     */
    private ProfileActivity profile;

    @After
    public void signOut() {
        // Ends the Firebase session after each test, so the next test's openProfile starts from
        // its own new account.
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs a new account in, starts the app and opens the profile from the drawer. */
    private Intent openProfile() {
        // nanoTime makes each address unique, so account creation never meets an account left by
        // an earlier test or run.
        String mail = "profile" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(mail, "secret").getResult().getUser().sendEmailVerification();
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // AdsActivity is only used once the signed-in account has an auth token stored.
        waitFor(() -> UserInformation.Companion.getAuthToken(ads) != null);
        AuthTest.drawer(ads).performIdentifierAction(R.id.profile, 0);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // here and built by hand in load.
        Intent intent = shadowOf(ads).getNextStartedActivity();
        load(intent);
        return intent;
    }

    private View load(Intent intent) {
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        View screen = screen();
        // A hidden loadingContent view marks the end of the profile fetch; until then the fields
        // may still be empty.
        waitFor(() -> screen.findViewById(R.id.loadingContent).getVisibility() == View.GONE);
        return screen;
    }

    private View screen() {
        return AuthTest.top(profile);
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that a layout pass has bound. Measuring at
     * exactly 1000 by 2000 pixels and laying out there binds the rows first, so the lookups don't
     * return null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps a location row, then the first place the picker lists. */
    private void pickLocation(View screen, int row) {
        laidOut(screen.findViewById(R.id.location)).findViewHolderForAdapterPosition(row).itemView.performClick();
        // The place list is read through screen() again because picking a row shows the picker on
        // top of the profile.
        RecyclerView places = screen().findViewById(R.id.recyclerview);
        waitFor(() -> places.getAdapter().getItemCount() > 0);
        laidOut(places).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the posted main-thread work so the chosen place reaches the location row before the
        // next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the activity an intent was started for and hands its result back. */
    private Intent runForResult(Class<? extends Activity> started) {
        // create() alone is enough for an activity that sets its result in onCreate, as the
        // Account Kit screen does.
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        Activity activity = Robolectric.buildActivity(started, request.intent).create().get();
        Intent result = shadowOf(activity).getResultIntent();
        // The recorded request intent is handed back unchanged, so the result reaches the profile
        // under its own request code.
        shadowOf(profile).receiveResult(request.intent, shadowOf(activity).getResultCode(), result);
        return result;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode cannot decode the cropped photo for its preview
    public void editsProfileAndShowsItAgainAfterReload() throws Exception {
        // Kept so the profile can be reloaded twice and checked against what the server stored.
        Intent intent = openProfile();
        View screen = screen();
        AuthTest.fill(screen, R.id.nameUser, "Ann");
        AuthTest.fill(screen, R.id.surnameUser, "Lee");
        AuthTest.fill(screen, R.id.descriptionUser, "Knits.");
        screen.findViewById(R.id.female).performClick();

        screen.findViewById(R.id.buttonBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the screen shows 17/05/1990.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback write the value before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17/05/1990", text(screen, R.id.valueBirthday));

        // Rows 0, 1 and 2 are picked in turn, each time taking the first listed place. After the
        // reload they read Country 1, North Region and Northport.
        for (int row = 0; row < 3; row++) pickLocation(screen, row);

        // A photo from the gallery, cropped, goes with the save.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.userPhotoButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // An 8 by 6 black PNG in the cache directory is the picture the gallery returns.
        File photo = new File(profile.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A RESULT_OK with the file's URI as data answers the gallery request. The crop request
        // that follows is then run by runForResult.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runForResult(CropImageActivity.class);

        // Save is the options-menu item with the id save, chosen directly through a RoboMenuItem.
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.save));
        waitFor(() -> screen.findViewById(R.id.loadingContent).getVisibility() == View.GONE);

        // A new activity from the same intent fetches the profile again, so each assertion below
        // checks stored data.
        View shown = load(intent);
        assertEquals("Ann", text(shown, R.id.nameUser));
        assertEquals("Lee", text(shown, R.id.surnameUser));
        assertEquals("Knits.", text(shown, R.id.descriptionUser));
        assertTrue(((RadioButton) shown.findViewById(R.id.female)).isChecked());
        assertEquals("17/05/1990", text(shown, R.id.valueBirthday));
        List<String> location = texts(laidOut(shown.findViewById(R.id.location)));
        // On failure the message prints the rows that were found.
        assertTrue(location.toString(), location.containsAll(Arrays.asList("Country 1", "North Region", "Northport")));
        // The clear button for the photo shows only when a photo is set, which proves the cropped
        // photo was saved.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.userPhotoClear).getVisibility());

        // Cleared birthday and city stay cleared after a save; the untouched country and region stay set.
        shown.findViewById(R.id.clearButtonBirthday).performClick();
        // Row 2 is the city row, and its own clear button is the one tapped.
        laidOut(shown.findViewById(R.id.location)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clearButton).performClick();
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.save));
        waitFor(() -> shown.findViewById(R.id.loadingContent).getVisibility() == View.GONE);
        View cleared = load(intent);
        // The filter_undefined string is the text a field shows when it has no value.
        String notSet = profile.getString(R.string.filter_undefined);
        assertEquals(notSet, text(cleared, R.id.valueBirthday));
        location = texts(laidOut(cleared.findViewById(R.id.location)));
        assertTrue(location.toString(), location.containsAll(Arrays.asList("Country 1", "North Region", notSet)) && !location.contains("Northport"));
    }

    @Test
    public void confirmsPhoneThroughAccountKit() {
        openProfile();
        View screen = screen();
        // A new account starts with its phone unconfirmed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notConfirmedLayer).getVisibility());

        // Without the phone state the device's number can't be read: an error, nothing confirmed.
        screen.findViewById(R.id.confirmButton).performClick();
        // Without READ_PHONE_STATE granted, the Account Kit screen returns an error instead of a
        // code.
        runForResult(AccountKitActivity.class);
        assertTrue(AuthTest.alert().contains(profile.getString(R.string.error_view_unexpected)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notConfirmedLayer).getVisibility());

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadowed TelephonyManager reports this number. The Account Kit screen reads it and
        // returns it as the authorization code, and the profile then shows it as the confirmed
        // phone.
        shadowOf(profile.getSystemService(TelephonyManager.class)).setLine1Number("+15550100");
        screen.findViewById(R.id.confirmButton).performClick();
        runForResult(AccountKitActivity.class);
        // Confirmation finishes asynchronously, so the test waits for the confirmed layer rather
        // than checking at once.
        waitFor(() -> screen.findViewById(R.id.isConfirmedLayer).getVisibility() == View.VISIBLE);
        assertEquals("+15550100", text(screen, R.id.phoneValue));
    }

    @Test
    public void pushShowsMessageAndProposalNotificationsOnChannel() {
        // The service is created on its own, with no activity running.
        ReceivedNotificationService service = Robolectric.buildService(ReceivedNotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("unread", "3"),
                new RemoteMessage.Notification(null, "Hello", "message")));
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(),
                new RemoteMessage.Notification(null, "An offer", "proposal")));
        // Untagged pushes show nothing.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), null));

        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel_1"));
        // Three pushes give two notifications, because the untagged third one adds none.
        assertEquals(2, shadowOf(manager).size());
        // The message notification has id 1 and the proposal notification has id 2.
        Notification message = shadowOf(manager).getNotification(1);
        assertEquals("channel_1", message.getChannelId());
        // The "unread" value of 3 in the data map becomes the notification's count.
        assertEquals(3, message.number);
        assertEquals("Hello", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(service.getString(R.string.menu_proposals),
                shadowOf(manager).getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
