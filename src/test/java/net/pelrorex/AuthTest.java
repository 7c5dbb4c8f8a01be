/*
 * Drives the sign-in flow end to end. Each test builds AdsActivity, triggers a drawer item, and
 * builds AuthActivity from the intent that item started. It then fills and submits the top
 * fragment's fields, and reads the outcome from the latest dialog's text or from FirebaseAuth,
 * UserInformation and the drawer. Accounts are made through FirebaseAuth with a nanoTime-based
 * address and signed out again. signOut after each test lets the next one begin signed out.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.AuthActivity;
import net.pelrorex.models.UserInformation;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AuthTest extends AppTest {

    /**
     * Both controllers are set only by openFromDrawer; screen, backToApp and assertSignedIn read
     * them, so those helpers need that call first in the test.
     */
    private ActivityController<AdsActivity> ads;
    private ActivityController<AuthActivity> auth;

    @After
    public void signOut() {
        // The signed-in user is held by the FirebaseAuth singleton across tests, so it is cleared
        // after each one.
        FirebaseAuth.getInstance().signOut();
    }

    /** An account made through the sign-in stand-in, signed out again. */
    static String account(boolean verified) {
        // nanoTime makes each call ask for an address not used before in the run, so accounts from
        // earlier tests don't get in the way.
        String mail = "auth" + System.nanoTime() + "@example.com";
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword(mail, "secret").getResult().getUser();
        // account(false) skips this step, and signing in with it gets the confirmation alert
        // instead of a session, as the refusal test checks.
        if (verified) user.sendEmailVerification();
        // Creating the account leaves it signed in; signing out returns the drawer to its
        // signed-out items, with the password fixed as secret.
        FirebaseAuth.getInstance().signOut();
        return mail;
    }

    /**
     * Package-private and static so other tests can share it; the visibility of this menu's items
     * is how the tests read sign-in state.
     */
    static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
    }

    /** Starts the app, picks the drawer item and opens the sign-in activity it starts. */
    private View openFromDrawer(int item) {
        ads = Robolectric.buildActivity(AdsActivity.class).setup();
        // Checking visibility first stops a test from picking an item the current drawer hides,
        // such as login while signed in.
        assertTrue(drawer(ads.get()).findItem(item).isVisible());
        // performIdentifierAction runs the item as a tap would; the shadow records the started
        // activity instead of launching it.
        drawer(ads.get()).performIdentifierAction(item, 0);
        Intent intent = shadowOf(ads.get()).getNextStartedActivity();
        // The recorded intent is handed to AuthActivity unchanged, so whatever the drawer item put
        // in it decides which screen is built.
        auth = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        return screen();
    }

    private View screen() {
        return top(auth.get());
    }

    /** The view of the activity's top fragment. */
    static View top(FragmentActivity activity) {
        // Idling first commits pending fragment transactions, so the last fragment in the list is
        // the one just shown; an empty list would throw IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    static void fill(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void submit(View screen, String mail, String password) {
        fill(screen, R.id.mail, mail);
        fill(screen, R.id.password, password);
        screen.findViewById(R.id.submit).performClick();
        // Idling after the click delivers what the click posted, so an alert or a finish is in
        // place when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alert() {
        shadowOf(Looper.getMainLooper()).idle();
        // Joins every visible TextView text of the newest dialog with newlines so callers can use
        // contains; with no dialog shown yet, getLatestDialog is null and this throws.
        return String.join("\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** The finished sign-in activity closes and the app's screen comes back, as Android orders it. */
    private void backToApp() {
        // Waits until the auth activity has called finish, then moves both activities through
        // their lifecycles by hand: ads pauses and resumes, and only then is auth stopped and
        // destroyed.
        waitFor(auth.get()::isFinishing);
        ads.pause().resume();
        auth.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedIn(String mail) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // If no user is signed in, this assert fails with null first, so the next line never
        // dereferences a null user.
        assertEquals(mail, user == null ? null : user.getEmail());
        // The app's stored token must be "user-" followed by the uid; for example, a uid abc gives
        // user-abc.
        assertEquals("user-" + user.getUid(), UserInformation.Companion.getAuthToken(ads.get()));
        assertTrue(drawer(ads.get()).findItem(R.id.profile).isVisible());
        assertFalse(drawer(ads.get()).findItem(R.id.login).isVisible());
    }

    @Test
    public void signsInByMailFromDrawer() {
        String mail = account(true);
        submit(openFromDrawer(R.id.login), mail, "secret");
        backToApp();
        assertSignedIn(mail);
    }

    @Test
    public void signInRefusesWrongPasswordAndUnverifiedAccount() {
        String mail = account(false);
        View screen = openFromDrawer(R.id.login);
        // The same screen is reused for both submits, because a wrong password leaves the activity
        // open and its fields can be refilled.
        submit(screen, mail, "wrong");
        assertTrue(alert().contains("The password is wrong."));

        submit(screen, mail, "secret");
        assertTrue(alert().contains(auth.get().getString(R.string.auth_account_confirmation)));
        // The right password on an unverified account still leaves no current user and keeps the
        // activity open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(auth.get().isFinishing());
    }

    @Test
    public void signsInWithGoogleOnSignInScreenAndFacebookOnRegistrationScreen() {
        openFromDrawer(R.id.login).findViewById(R.id.google).performClick();
        // The google tap starts an activity for result; its own intent is fed back as the
        // RESULT_OK data to finish that round trip.
        Intent google = shadowOf(auth.get()).getNextStartedActivityForResult().intent;
        shadowOf(auth.get()).receiveResult(google, Activity.RESULT_OK, google);
        backToApp();
        assertSignedIn("google.user@example.com");

        // Signing out between the two halves returns the drawer to its signed-out items, which
        // openFromDrawer asserts are visible.
        FirebaseAuth.getInstance().signOut();
        View screen = openFromDrawer(R.id.registration);
        // Unlike the google path, the facebook tap needs no activity result to be delivered before
        // backToApp.
        screen.findViewById(R.id.facebook).performClick();
        backToApp();
        assertSignedIn("facebook.user@example.com");
    }

    @Test
    public void registersFromDrawer() {
        View screen = openFromDrawer(R.id.registration);
        // Empty mail and password make the first alert the empty-fields error.
        submit(screen, "", "");
        assertTrue(alert().contains(auth.get().getString(R.string.error_registration_empty_fields)));

        String mail = "reg" + System.nanoTime() + "@example.com";
        // The user name is filled only for the second attempt; the first submit left it empty as
        // well.
        fill(screen, R.id.userName, "Ann");
        submit(screen, mail, "secret");
        String alert = alert();
        assertTrue(alert.contains(auth.get().getString(R.string.auth_account_registered)));
        assertTrue(alert.contains(auth.get().getString(R.string.auth_account_confirm)));
        // The emptied mail field shows that the form was reset after the account was registered.
        assertEquals("", ((EditText) screen.findViewById(R.id.mail)).getText().toString());

        // Leaving the screen leaves the new, unconfirmed account signed out.
        screen.findViewById(R.id.closeButton).performClick();
        backToApp();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(drawer(ads.get()).findItem(R.id.login).isVisible());
    }

    @Test
    public void registersFromSignInScreenThenSignsIn() {
        // The sign-in screen's registration link stacks the registration fragment in the same
        // AuthActivity, so screen() now returns that fragment.
        openFromDrawer(R.id.login).findViewById(R.id.registration).performClick();
        String mail = "reg" + System.nanoTime() + "@example.com";
        submit(screen(), mail, "secret");
        assertTrue(alert().contains(auth.get().getString(R.string.auth_account_registered)));
        // Registering does not sign the new account in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Closed before the account is made, the registration screen's reply still comes back.
        screen().findViewById(R.id.registration).performClick();
        View registration = screen();
        fill(registration, R.id.mail, "reg" + System.nanoTime() + "@example.com");
        fill(registration, R.id.password, "secret");
        registration.findViewById(R.id.submit).performClick();
        registration.findViewById(R.id.closeButton).performClick();
        // Running the pending transactions makes the close take effect before the reply is
        // delivered, which is the order this part tests.
        auth.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(alert().contains(auth.get().getString(R.string.auth_account_registered)));

        // Back on the sign-in screen, the new account signs in.
        submit(screen(), mail, "secret");
        backToApp();
        assertSignedIn(mail);
    }

    @Test
    public void forgotPasswordSendsResetOrAsksForTheAddress() {
        String mail = account(true);
        openFromDrawer(R.id.login).findViewById(R.id.forgotPassword).performClick();
        View screen = screen();
        // Submitting with no mail gives the same empty-fields message that registration uses.
        screen.findViewById(R.id.submit).performClick();
        assertTrue(alert().contains(auth.get().getString(R.string.error_registration_empty_fields)));

        fill(screen, R.id.mail, mail);
        screen.findViewById(R.id.submit).performClick();
        // A known, verified address gets the recovery message.
        assertTrue(alert().contains(auth.get().getString(R.string.auth_account_recover)));

        // An address with no account is told so.
        fill(screen, R.id.mail, "nobody" + System.nanoTime() + "@example.com");
        screen.findViewById(R.id.submit).performClick();
        assertTrue(alert().contains("There is no account with this e-mail address."));
    }

    @Test
    public void signsOutFromDrawer() {
        String mail = account(true);
        // Signs in through FirebaseAuth directly, before the activity exists; the waitFor below
        // holds until the app has stored its own token for that user.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, "secret");
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        waitFor(() -> UserInformation.Companion.getAuthToken(activity) != null);

        // Logging out from the drawer must clear the app's token and the FirebaseAuth user, and
        // bring the login item back.
        drawer(activity).performIdentifierAction(R.id.logout, 0);
        assertTrue(drawer(activity).findItem(R.id.login).isVisible());
        assertFalse(drawer(activity).findItem(R.id.logout).isVisible());
        assertNull(UserInformation.Companion.getAuthToken(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
