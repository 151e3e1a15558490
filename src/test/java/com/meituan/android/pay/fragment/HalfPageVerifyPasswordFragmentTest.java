/*
 * Drives the half-page password fragment inside a test activity that holds a pay process, with the
 * pay host pointed either at a closed local port or at an in-process HTTP server that returns
 * canned JSON. Each test opens the fragment with desk data parsed from DESK and types six digits
 * through onKeyInput. It then polls the main looper until the network answer has been handled, and
 * asserts on the error tip, the server's dialog or the fragment that takes the fragment's place.
 * setUp saves the global pay provider and clears recorded dialogs, and tearDown stops the server,
 * restores the provider and drops the cached retrofit so that no host leaks into the next test.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ntv.pay.PayProcess;
import com.meituan.android.pay.process.ntv.pay.PayProcessListener;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The half page's password page. Its opener, the half-page home, is not in the tree, so the test's
 * pay screen (a pay screen running the pay process) puts it in its content with the desk's data,
 * as the home would.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfPageVerifyPasswordFragmentTest {

    /**
     * The header reads page_title and the price: the test expects "¥12.5", which comes from
     * real_price 12.5 and not from order_price 15. The tip text goes to the tip view.
     */
    private static final String DESK = "{\"page_title\":\"Ride fare\",\"price\":{\"order_price\":15,\"real_price\":12.5},"
            + "\"tip\":\"Pay with card 1234\",\"idcard_info\":{\"name\":\"L*\"},\"pay_type\":\"bankcard\"}";

    /**
     * Only answer() starts a server, so this stays null in the no-server test, which is why
     * tearDown checks it before stopping it.
     */
    private HttpServer server;
    /**
     * PayConfig holds the provider statically, so the one seen before the test is put back in
     * tearDown.
     */
    private PayProvider appProvider;

    /**
     * Acts both as the ProcessHost that the fragment asks for its PayProcess and as that process's
     * listener. Only onSuccess records anything, so paid tells whether the pay went through.
     */
    public static class Host extends BaseActivity implements PayProcess.ProcessHost, PayProcessListener {
        boolean paid;
        final PayProcess process;

        public Host() {
            // The card needs only a submit_url. The pay_token P1 placed in params is what the
            // third test expects to find in the added verify fragment's arguments. The process is
            // built in the constructor, so it exists before onCreate runs.
            BankInfo card = new Gson().fromJson("{\"submit_url\":\"/pay/verify\"}", BankInfo.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("pay_token", "P1");
            process = new PayProcess(card, params, this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // open() adds the fragment into this container, and the third test looks up the
            // replacing fragment by the same R.id.content.
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content);
            setContentView(content);
        }

        @Override
        public PayProcess getPayProcess() {
            return process;
        }

        @Override
        public void onSuccess() {
            paid = true;
        }

        @Override
        public void onVerifyStart() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onBankSelected(BankInfo bankInfo) {
        }
    }

    @Before
    public void setUp() throws Exception {
        appProvider = PayConfig.getProvider();
        // Clears the last recorded dialog, so a wait in the dialog tests cannot be satisfied by a
        // dialog from an earlier test.
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // Restores the provider before clearing retrofit, so that any client built afterwards uses
        // the app's host again.
        PayConfig.setProvider(appProvider);
        forgetPayHost();
    }

    /**
     * Installs a provider whose only override is getHost, then drops the cached client so that the
     * next request is built against this host.
     */
    private static void usePayHost(final String host) throws Exception {
        PayConfig.setProvider(new MTPayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        forgetPayHost();
    }

    private static void forgetPayHost() throws Exception {
        // Reflection sets the singleton's private retrofit field to null, on the premise that the
        // factory builds a new one from the current provider when none is cached.
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    private void answer(final String json) throws Exception {
        // Port 0 lets the system pick a free port. The single "/" context answers every path with
        // status 200 and the same JSON body, and the body length is passed to sendResponseHeaders
        // ahead of the write.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The host gets a trailing slash and the real bound port, read back from the server after
        // it has started.
        usePayHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static HalfPageVerifyPasswordFragment open(Host host) {
        HalfPageVerifyPasswordFragment fragment = HalfPageVerifyPasswordFragment.newInstance(
                new DeskData(new Gson().fromJson(DESK, PaymentDesk.class)));
        // commitNow runs the transaction synchronously, so the returned fragment already has its
        // view when the test reads it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls at most 100 times, with a 50 ms sleep between checks, for roughly 5 s in all. Each
     * round idles the main looper so that callbacks posted from the network thread run. It returns
     * quietly on timeout and leaves the assertion that follows to fail.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withNoServerTheVerifyFailsAndThePasswordIsAskedAgain() throws Exception {
        int closedPort;
        // The socket binds an ephemeral port and closes it at once, so the port number is known
        // but nothing listens there and the verify request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        usePayHost("http://127.0.0.1:" + closedPort + "/");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HalfPageVerifyPasswordFragment fragment = open(host);
        View view = fragment.getView();

        // The header is the first child of the guide view: child 0 holds the title and child 1 the
        // price.
        LinearLayout head = (LinearLayout) ((LinearLayout) view.findViewById(R.id.paycommon__guide_view)).getChildAt(0);
        assertEquals("Ride fare", ((TextView) head.getChildAt(0)).getText().toString());
        assertEquals("¥12.5", ((TextView) head.getChildAt(1)).getText().toString());
        assertEquals("Pay with card 1234", ((TextView) view.findViewById(R.id.tip)).getText().toString());

        // Types digits 0 to 5. The test expects the sixth digit to start the verify with no
        // further call.
        for (int i = 0; i < 6; i++) {
            fragment.onKeyInput(String.valueOf(i));
        }
        TextView errorTip = (TextView) view.findViewById(R.id.error_tip);
        // A failed verify shows the error tip, while the host is neither paid nor finishing, so
        // the password can be typed again.
        waitFor(() -> errorTip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, errorTip.getVisibility());
        assertFalse(host.paid);
        assertFalse(host.isFinishing());
    }

    @Test
    public void aWrongPasswordOffersTheServersDialogWhoseLeftButtonCancelsThePay() throws Exception {
        // The server reports two password errors, other verify type 2 and a change-verify dialog
        // with deal_type 2, whose left button the test expects to end the pay.
        answer("{\"password_error_count\":2,\"other_verify_type\":2,\"verify_page_info\":{\"change_verify_type_dialog\":"
                + "{\"deal_type\":2,\"title\":\"Wrong password\",\"content\":\"Try your fingerprint\","
                + "\"left_button_text\":\"Cancel\",\"right_button_text\":\"Fingerprint\"}}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HalfPageVerifyPasswordFragment fragment = open(host);
        for (int i = 0; i < 6; i++) {
            fragment.onKeyInput(String.valueOf(i));
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(host.paid);

        // The negative button is the dialog's left one, labelled "Cancel" by the server.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work that the click posted before the finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }

    @Test
    public void theDialogsOtherWayOpensTheAddedVerifyWithThePaysParams() throws Exception {
        // With deal_type 1 and addition_verify_extra "x1", the positive (right) button is expected
        // to open AdditionVerifyFragment carrying verify type 2, extra "x1" and the process's
        // params.
        answer("{\"password_error_count\":1,\"other_verify_type\":2,\"verify_page_info\":{\"addition_verify_extra\":\"x1\","
                + "\"change_verify_type_dialog\":{\"deal_type\":1,\"title\":\"Wrong password\","
                + "\"left_button_text\":\"Retry\",\"right_button_text\":\"Fingerprint\"}}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HalfPageVerifyPasswordFragment fragment = open(host);
        for (int i = 0; i < 6; i++) {
            fragment.onKeyInput(String.valueOf(i));
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs any transaction committed asynchronously by the click, so that findFragmentById
        // sees the new fragment.
        host.getSupportFragmentManager().executePendingTransactions();

        // If any other fragment sits in R.id.content, the cast throws and the test fails.
        AdditionVerifyFragment added = (AdditionVerifyFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(2, added.getArguments().getInt(AdditionVerifyFragment.KEY_VERIFY_TYPE));
        assertEquals("x1", added.getArguments().getString(AdditionVerifyFragment.KEY_EXTRA));
        assertEquals("P1", ((HashMap<?, ?>) added.getArguments().getSerializable(AdditionVerifyFragment.KEY_PARAMS)).get("pay_token"));
        assertFalse(host.isFinishing());
    }
}
