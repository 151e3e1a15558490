/*
 * The page's six-cell box is driven one character at a time, and the test checks the title and tip
 * text after each full entry. For the requests it sends, a local HTTP server becomes the pay host:
 * the provider's host is swapped, and the cached Retrofit in the request factory is cleared so the
 * new host takes effect. The server records the path and the decoded form of the last request. The
 * test then polls, idling the main looper, until the activity reacts. Tear-down puts back the old
 * provider and clears the cache again, so later tests reach the app's real host.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sun.net.httpserver.HttpServer;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The pay password setting page, opened by its intent: the password is typed twice in its
 * six-cell box before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    private SetPasswordActivity activity;
    private SafePasswordView box;
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is volatile.
     */
    private volatile String sentForm;
    /**
     * The provider that was in place before the swap, kept so tear-down can put it back.
     */
    private PayProvider appProvider;

    @After
    public void tearDown() throws Exception {
        // Only the tests that started a server swapped the provider, so only they have anything to
        // undo.
        if (server != null) {
            server.stop(0);
            PayConfig.setProvider(appProvider);
            // Without this, the Retrofit built for the stopped local server would stay cached for
            // later tests.
            forgetPayHost();
        }
    }

    /** The pay services are made once for the pay host; a test's own host needs a fresh one. */
    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The field belongs to the factory's singleton instance, so setting it to null there makes
        // the next request build a new one.
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    /** The pay host of the app, here a local server that answers the given status. */
    private void payHostAnswers(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back when the host
        // string is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the request as its path, then "?", then the URL-decoded body, for example
            // "/api/mpm/password/set?password=123456&...". The \A delimiter makes the scanner read
            // the whole body as a single token.
            sentForm = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(
                    new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count of the body, 2 for "{}", which must match the
            // bytes written below.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // Saved before the swap, so tear-down restores the provider that was there first.
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PayConfig.setProvider(new PayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        // The request factory may already have built its Retrofit for the old host, so it is
        // cleared after the swap.
        forgetPayHost();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all. Each pass idles the main
     * looper so callbacks posted from the network thread can run. On timeout it returns quietly,
     * and the assertions that follow report the failure.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        // Type 1 and verify code "v1" are what the page sends on. "v1" comes back as
        // verify_code=v1 in the recorded form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("type", 1).putExtra("verifycode", "v1");
        activity = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        box = activity.findViewById(R.id.safe_password);
    }

    /**
     * Feeds the box one character at a time, as the keypad would, then idles so the page can react
     * to a full entry.
     */
    private void type(String password) {
        for (char c : password.toCharArray()) {
            box.input(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSecondEntryThatDiffersStartsOver() {
        // The page starts on the first-entry title.
        assertEquals(activity.getString(R.string.paycommon__password_set_first), text(R.id.title));

        type("123456");
        assertEquals(activity.getString(R.string.paycommon__password_set_verify), text(R.id.title));

        // A second entry that differs, 654321 against 123456, sends the page back to the
        // first-entry title and shows the mismatch tip. The screen stays open.
        type("654321");
        assertEquals(activity.getString(R.string.paycommon__password_set_first), text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
        assertEquals(activity.getString(R.string.paycommon__password_not_match), text(R.id.tip));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void twoEqualEntriesSetThePasswordAndEndWithResult1() throws Exception {
        // The host answers 200 with an empty JSON object.
        payHostAnswers(200, "{}");

        type("123456");
        type("123456");
        waitFor(activity::isFinishing);

        // The recorded form is the failure message, so a failing check shows exactly what was
        // sent.
        assertTrue(sentForm, sentForm.startsWith("/api/mpm/password/set?"));
        assertTrue(sentForm, sentForm.contains("password=123456") && sentForm.contains("scene=101")
                && sentForm.contains("verify_code=v1"));
        assertTrue(activity.isFinishing());
        // Result code 1 is what the page sets after the host accepts the password.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedPasswordStartsOverAndTheScreenStays() throws Exception {
        // A 500 answer counts as a refusal.
        payHostAnswers(500, "{}");

        type("123456");
        type("123456");
        // Waits for both the request and the reset, because after the second entry the title
        // leaves the first-entry text and only comes back once the refusal has been handled.
        waitFor(() -> sentForm != null && text(R.id.title).equals(activity.getString(R.string.paycommon__password_set_first)));

        assertEquals(activity.getString(R.string.paycommon__password_set_first), text(R.id.title));
        assertFalse(activity.isFinishing());
    }
}
