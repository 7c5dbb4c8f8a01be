/*
 * Drives the messages screens end to end against an API server whose host comes from the
 * pelrorex.api.domain system property. Before each test, a new Firebase user gets a token built
 * from its uid, uploads a photo and reads its numeric id from the profile. Seeded senders then
 * write to that id through receive. Each test reaches MessagesActivity from the drawer through
 * openMessages and waits for an exact dialog count. From there a test checks the rows, opens a
 * dialog, refreshes while the next page is held, or waits for a socket-pushed reload.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.activities.MessagesActivity;
import net.pelrorex.fragments.DialogMessagesFragment;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J22-J24: the dialogs list, a dialog, and the list's reload on a socket event. */
public class MessagesTest extends AppTest {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private String token;
    private int myId;

    /** Signs up a fresh user (Firebase Auth stand-in) with a photo on the server. */
    @Before
    public void signUp() throws IOException {
        // System.nanoTime makes every account new, so dialogs left by earlier tests never show up
        // in this user's list.
        String email = "msg" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // The bearer token is "user-" plus the uid; openMessages waits until the app has stored
        // exactly this string.
        token = "user-" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A three-byte PNG part named photo gives the profile a photo URL, which the thumbnail
        // check later reads back.
        post(token, "user/edit", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("photo", "me.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build());
        // myId is the id_user value that receive posts to, so it must be read before any test
        // sends a message.
        myId = new JsonParser().parse(post(token, "user/profile", new FormBody.Builder().build()))
                .getAsJsonObject().get("id").getAsInt();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Posts body to /api/v1/ plus path with a Bearer header and returns the raw response text;
     * try-with-resources closes the response even if reading the body throws.
     */
    private static String post(String token, String path, RequestBody body) throws IOException {
        Request request = new Request.Builder()
                .url("http://" + System.getProperty("pelrorex.api.domain") + "/api/v1/" + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The other user writes to the signed-in one. */
    private void receive(String fromToken, String text) throws IOException {
        // The request uses the sender's token, sends receiver as "0" and puts the recipient in
        // id_user.
        post(fromToken, "messages/send_new", new FormBody.Builder()
                .add("receiver", "0").add("id_user", String.valueOf(myId)).add("message", text).build());
    }

    /** From the app's start: the drawer's messages item opens MessagesActivity with its dialogs. */
    private MessagesActivity openMessages(int dialogs) {
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // The drawer is used only after the app holds this user's token, so the messages screen
        // loads this user's dialogs.
        waitFor(() -> token.equals(net.pelrorex.models.UserInformation.Companion.getAuthToken(ads)));
        ((NavigationView) ads.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.messages, 0);
        // Robolectric records the started intent instead of launching it, so the test builds
        // MessagesActivity from that intent itself.
        Intent intent = shadowOf(ads).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), intent.getComponent().getClassName());
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        // dialogs is the exact expected count, so the wait ends only when the adapter reaches that
        // number.
        waitFor(() -> dialogsList(activity).getAdapter().getItemCount() == dialogs);
        return activity;
    }

    private static RecyclerView dialogsList(MessagesActivity activity) {
        return activity.findViewById(R.id.dialogsList);
    }

    @Test
    public void dialogsListNewestFirstWithLastMessageAndThumbnail() throws IOException {
        receive("seed-user-1", "Hello from Anna");
        // This waits for the whole-second counter to move on, so the two messages never share the
        // same second and their order is unambiguous.
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > second);
        receive("seed-user-2", "Hello from Pavel");

        MessagesActivity activity = openMessages(2);
        waitFor(() -> texts(dialogsList(activity)).contains("Anna Berg"));
        // texts lists row strings in order: each sender name is followed by its last message,
        // which the index-plus-one lookups below rely on.
        List<String> rows = texts(dialogsList(activity));
        assertTrue(rows.toString(), rows.indexOf("Pavel Orlov") < rows.indexOf("Anna Berg"));
        assertEquals("Hello from Pavel", rows.get(rows.indexOf("Pavel Orlov") + 1));
        assertEquals("Hello from Anna", rows.get(rows.indexOf("Anna Berg") + 1));
        // Each sender sent one unread message, so a count of 1 must appear in the rows.
        assertTrue(rows.toString(), rows.contains("1")); // unread count

        // The dialog's photo is the thumbnail of the photo URL the server gives.
        String photo = new JsonParser().parse(post(token, "user/profile", new FormBody.Builder().build()))
                .getAsJsonObject().get("photo").getAsString();
        // Position 0 is the newest dialog.
        dialogsList(activity).getChildAt(0).performClick();
        waitFor(() -> top(activity) instanceof DialogMessagesFragment);
        // The expected value is the thumbnail URL built from the signed-in user's own profile
        // photo.
        assertEquals(Constants.Companion.getThumbnailUrl(photo),
                ((DialogMessagesFragment) top(activity)).getMGroupToKit().getDialogPhoto());
    }

    /**
     * The last fragment in the manager's list is taken as the one on top; an empty list throws.
     */
    private static Object top(MessagesActivity activity) {
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void dialogShowsMessagesAndTheSentOne() throws IOException {
        receive("seed-user-1", "Is the room free?");
        MessagesActivity activity = openMessages(1);
        waitFor(() -> dialogsList(activity).getChildCount() > 0);
        dialogsList(activity).getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.messagesList) != null
                && texts(activity.findViewById(R.id.messagesList)).contains("Is the room free?"));

        ViewGroup input = activity.findViewById(R.id.inputMessage);
        ((EditText) input.getChildAt(0)).setText("Tea + honey, 100% & more");
        // Child 0 of the input view is the text field and child 1 is the send button.
        input.getChildAt(1).performClick();
        waitFor(() -> texts(activity.findViewById(R.id.messagesList)).contains("Tea + honey, 100% & more"));
        assertTrue(texts(activity.findViewById(R.id.messagesList)).contains("Is the room free?"));
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsTheFirstPageAgain() throws Exception {
        // Eleven dialogs: one over the server's page of ten.
        for (int i = 0; i <= 10; i++) receive("pager-" + i + "-" + System.nanoTime(), "Note " + i);
        MessagesActivity activity = openMessages(10);
        try (AutoCloseable hold = holdRequests()) {
            // Position 9 is the last row of the first page, and idling the main looper lets the
            // list ask for the next page before refresh is clicked.
            dialogsList(activity).scrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).clickMenuItem(R.id.refresh);
        }
        // The first page again, not the second one's single dialog.
        waitFor(() -> dialogsList(activity).getAdapter().getItemCount() == 10);
    }

    @Test
    public void openDialogsListReloadsOnSocketMessage() throws Exception {
        receive("seed-user-1", "First note");
        MessagesActivity activity = openMessages(1);
        waitFor(() -> texts(dialogsList(activity)).contains("First note"));
        // The app's socket must have joined before the server pushes the event.
        java.lang.reflect.Field socket = CommonActivity.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        // The test polls connected() because a push sent before the socket joins would never
        // trigger the reload.
        waitFor(() -> {
            try {
                return ((io.socket.client.Socket) socket.get(activity)).connected();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is wrapped.
                throw new RuntimeException(e);
            }
        });

        receive("seed-user-1", "Second note");
        // The same sender's dialog must change its last message from the first note to the second,
        // which happens only after a reload.
        waitFor(() -> texts(dialogsList(activity)).contains("Second note"));
    }
}
