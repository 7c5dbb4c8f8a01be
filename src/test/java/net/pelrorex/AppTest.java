package net.pelrorex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.pelrorex.models.CurrencyInfo;
import net.pelrorex.network.NetworkApp;
import net.pelrorex.stubserver.StubServer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric against the stand-in REST server, started once for the whole run
 * and set as the app's server before anything reads its constants.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("pelrorex.api.domain") == null) {
            StubServer server = StubServer.start(0);
            System.setProperty("pelrorex.api.protocol", "http");
            System.setProperty("pelrorex.api.domain", "127.0.0.1:" + server.port());
            System.setProperty("pelrorex.socket.port", String.valueOf(server.socketPort()));
        }
    }

    /** Each test's app starts as a new process would: without the last one's currency list. */
    @After
    public void forgetCurrencies() throws ReflectiveOperationException {
        Field instance = CurrencyInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Keeps the app's requests waiting until the returned hold is closed, then lets them run one at
     * a time in the order they were made: the client runs one call at a time for the rest of the
     * test, and a call to a port that never answers takes the first turn.
     */
    public static AutoCloseable holdRequests() throws IOException {
        ServerSocket silent = new ServerSocket(0);
        OkHttpClient client = NetworkApp.Companion.getInstance().getClient();
        client.dispatcher().setMaxRequests(1);
        client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build())
                .enqueue(new Callback() {
                    @Override public void onFailure(Call call, IOException e) { }
                    @Override public void onResponse(Call call, Response response) { }
                });
        return silent::close;
    }

    @After
    public void releaseRequests() {
        NetworkApp.Companion.getInstance().getClient().dispatcher().setMaxRequests(64);
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
