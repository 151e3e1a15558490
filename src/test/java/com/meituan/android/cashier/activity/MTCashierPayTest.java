package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.fragment.MTCashierFragment;
import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.qcs.client.android.MApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The standard cashier's pay from its link, with the pay host a local server (never paid): a tap
 * on a common payment row chooses it and the pay sends directpay with its pay type; a failed
 * answer shows its message over the payments; a channel order starts its channel; a Meituan Pay
 * payment's gohellopay answer opens the pay screen, whose first page is the answer's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCashierPayTest {

    private static final String CASHIER = "{\"tradeno\":\"T7\",\"order_name\":\"Ride\",\"total_fee\":12.5,\"payments\":["
            + "{\"pay_type\":\"wxpay\",\"name\":\"WeChat\",\"status\":0},{\"pay_type\":\"alipay\",\"name\":\"Alipay\",\"status\":0},"
            + "{\"pay_type\":\"creditpay\",\"name\":\"Credit\",\"status\":0}]}";

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    private PayProvider appProvider;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        PayConfig.setProvider(appProvider);
        forgetPayHost();
    }

    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    /** The pay host: a path with an answer gets it, any other fails with 500. */
    private void payHost() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.put(path, new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            String body = answers.get(path);
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PayConfig.setProvider(new MTPayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        forgetPayHost();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<PaymentView> rows(MTCashierFragment page) {
        LinearLayout list = page.getView().findViewById(R.id.layout_cashier_pay_type);
        List<PaymentView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PaymentView) {
                rows.add((PaymentView) list.getChildAt(i));
            }
        }
        return rows;
    }

    /** Whether the row shows its check mark, as the chosen payment's does. */
    private static boolean marked(PaymentView row) {
        return ((ImageView) row.findViewById(R.id.payment_check)).getDrawable().getCurrent() != null;
    }

    private static ShadowActivity.IntentForResult pay(MTCashierActivity cashier, MTCashierFragment page, PaymentView row)
            throws InterruptedException {
        row.performClick();
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(cashier).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    @Test
    public void theCashierLinksPaymentsPayThroughTheirAnswers() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        ShadowAlertDialog.reset();
        payHost();
        answers.put("/cashier/predispatcher", "{\"product_type\":\"native_standard_cashier\"}");
        answers.put("/cashier/dispatcher", CASHIER);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("apppayment://cashier/launch?trade_number=T7&pay_token=tok"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        MTCashierActivity cashier = Robolectric.buildActivity(MTCashierActivity.class, link).setup().get();
        waitFor(() -> cashier.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MTCashierFragment);
        MTCashierFragment page = (MTCashierFragment) cashier.getSupportFragmentManager().findFragmentById(android.R.id.content);
        List<PaymentView> rows = rows(page);
        assertEquals(3, rows.size());

        // The second row, chosen and paid: the server fails the directpay; its message shows over
        // the payments.
        rows.get(1).performClick();
        assertTrue(marked(rows.get(1)));
        assertFalse(marked(rows.get(0)));
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        String later = cashier.getString(R.string.cashier__error_msg_pay_later);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && later.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(later, String.valueOf(shadowOf(failure).getMessage()));
        assertTrue(requests.get("/cashier/directpay").contains("pay_type=alipay"));
        assertTrue(cashier.errorView == null || cashier.errorView.getParent() == null);
        assertEquals(page, cashier.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(cashier.isFinishing());
        failure.dismiss();

        // A channel order: its channel (the bank card's) opens the answer's url.
        answers.put("/cashier/directpay", "{\"pay_type\":\"cardpay\",\"url\":\"https://pay.test/card?no=1\"}");
        ShadowActivity.IntentForResult card = pay(cashier, page, rows.get(0));
        assertTrue(requests.get("/cashier/directpay").contains("pay_type=wxpay"));
        assertEquals(1313, card.requestCode);
        assertEquals("https://pay.test/card?no=1", card.intent.getDataString());

        // Credit pay goes by gohellopay; its quick pay opens the pay screen with the answer's params.
        String params = "{\"launch_url\":\"/hellopay/launch\",\"trans_id\":\"X1\","
                + "\"hybrid_info\":{\"hybrid_url\":\"https%3A%2F%2Fpay.test%2Fhello\"}}";
        answers.put("/cashier/gohellopay", "{\"pay_type\":\"quickbank\",\"url\":\""
                + Base64Utils.encode(params.getBytes(StandardCharsets.UTF_8)) + "\"}");
        ShadowActivity.IntentForResult hello = pay(cashier, page, rows.get(2));
        assertTrue(requests.get("/cashier/gohellopay").contains("pay_type=creditpay"));
        assertEquals(1313, hello.requestCode);
        assertEquals(PayActivity.class.getName(),
                hello.intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        assertEquals("X1", hello.intent.getStringExtra("trans_id"));
        assertEquals("T7", hello.intent.getStringExtra("pay_key"));

        PayActivity screen = Robolectric.buildActivity(PayActivity.class, hello.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = screen.getSupportFragmentManager().findFragmentById(PayResources.id.content);
        assertTrue(first instanceof MeituanPayTitansFragment);
        assertFalse(cashier.isFinishing());
    }
}
