/*
 * Tests of the handler registered under "pay.enterCertificateProcess", built through
 * JsHandlerFactory after MTPayConfig.init and run against a JsHost stub whose loadJs records each
 * script the handler sends back. Each test sends one request_code and expects exactly one answer
 * carrying a given errorCode or, on the sign branch with a failing server, the status "0". setUp
 * marks the application initialized and installs the wallet provider before init. Only the last
 * test starts a server and swaps the provider, so tearDown restores them only when server is set.
 */
package com.meituan.android.pay.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The certificate bridge "pay.enterCertificateProcess", registered by MTPayConfig.init from
 * ServiceRegistry and run as the web bridge runs it; its request_code picks the sign, status or
 * download branch.
 */
@RunWith(RobolectricTestRunner.class)
public class CFCAJSHandlerTest {

    /**
     * The scripts the handler sends back through loadJs, cleared between two runs within one test.
     */
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    /**
     * volatile because the server's thread writes the path and the test thread reads it.
     */
    private volatile String requested;
    /**
     * Set only by the test that swaps the provider, and put back in tearDown.
     */
    private PayProvider appProvider;

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        // The app's provider first, as WalletConfigurator sets it before MTPayConfig.init.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The other tests neither started a server nor swapped the provider, so there is nothing
        // to undo.
        if (server != null) {
            server.stop(0);
            PayConfig.setProvider(appProvider);
            forgetPayHost();
        }
    }

    /**
     * Nulls the singleton's cached retrofit by reflection, so the next request is built against
     * the current provider's host.
     */
    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    private void run(final Activity activity, String args) throws Exception {
        // The factory yields the handler class, and newInstance makes a new handler for each run.
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandler("pay.enterCertificateProcess").newInstance();
        // The stub gives the handler the test's activity as both context and activity, and
        // collects its answers.
        handler.setJsHost(new JsHost() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void loadJs(String js) {
                answers.add(js);
            }
        });
        JsBean bean = new JsBean();
        bean.method = "pay.enterCertificateProcess";
        bean.args = args;
        // The args go in both as raw text and parsed. A malformed string throws JSONException
        // here, before the handler runs.
        bean.argsJson = new JSONObject(args);
        bean.callbackId = "cb1";
        handler.setJsBean(bean);
        handler.exec();
    }

    /**
     * Exactly one answer must come back and contain "errorCode":code. The answer text is the
     * failure message.
     */
    private void assertRefused(int code) {
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"errorCode\":" + code));
    }

    @Test
    public void anUnknownRequestCodeIsRefused() throws Exception {
        // A request_code the handler does not know is refused.
        run(Robolectric.buildActivity(Activity.class).setup().get(), "{\"request_code\":\"other\"}");

        assertRefused(CFCAJSHandler.REQUEST_CODE_ERR_CODE);
    }

    @Test
    public void statusAndDownloadNeedTheCertificateLibrary() throws Exception {
        // The SDK's native library is not shipped, so neither branch reaches the SDK.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        run(activity, "{\"request_code\":\"getCertificateStatus\"}");
        // getCertificateStatus is refused with ERR_SO_LOAD_FAIL_CODE.
        assertRefused(CFCAJSHandler.ERR_SO_LOAD_FAIL_CODE);

        answers.clear();
        // downloadCertificate is refused with ERR_SO_LOAD_FAIL_CODE even when verify_types is
        // given.
        run(activity, "{\"request_code\":\"downloadCertificate\",\"request_data\":{\"verify_types\":\"1\"}}");
        assertRefused(CFCAJSHandler.ERR_SO_LOAD_FAIL_CODE);
    }

    @Test
    public void signNeedsAFragmentActivityAndTheBankInfo() throws Exception {
        // A plain Activity is refused as ACTIVITY_IS_ILLEGAL, even with request_data present.
        run(Robolectric.buildActivity(Activity.class).setup().get(), "{\"request_code\":\"getCertificateSignResult\",\"request_data\":\"{}\"}");
        assertRefused(CFCAJSHandler.ACTIVITY_IS_ILLEGAL);

        answers.clear();
        // A FragmentActivity without request_data is refused as ERR_DATA_IS_NULL.
        run(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "{\"request_code\":\"getCertificateSignResult\"}");
        assertRefused(CFCAJSHandler.ERR_DATA_IS_NULL);
    }

    @Test
    public void aSignWhoseRealNameLookupFailsAnswersTheZeroLevel() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the requested path, then answers 500 with no body (length -1).
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A bare PayProvider that supplies only the host.
        PayConfig.setProvider(new PayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        forgetPayHost();

        run(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                "{\"request_code\":\"getCertificateSignResult\",\"request_data\":\"{}\"}");
        // Waits up to 100 rounds of 50 ms, idling the main looper each time, for the answer to the
        // network call.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The sign branch queries this real-name path before it answers.
        assertEquals("/api/mpm/cfca/queryrealnameinfo", requested);
        assertEquals(1, answers.size());
        // A failed lookup gives the status "0".
        assertTrue(answers.get(0), answers.get(0).contains("\"sign_certificate_status\":\"0\""));
    }
}
