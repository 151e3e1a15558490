package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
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
import com.meituan.android.paybase.dialog.ProgressDialogHelper;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.sakbus.mach.BusActivityContext;
import com.meituan.android.sakbus.service.BasicInvocationContext;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.qcs.c.android.wxapi.WXPayEntryActivity;
import com.meituan.qcs.client.android.MApplication;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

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
 * A channel's end comes back to the cashier: a paid end asks the order, and the order paid ends the
 * payment paid (credit's at-once end with the order unpaid leaves the payments), as does the end of
 * a web pay's page; a WeChat failure (the channel's, or WeChat's answer) asks the order: unpaid, its
 * message shows and leaving ends the payment failed; paid, the cashier ends paid (as after WeChat's
 * cancel, which after another channel's failure leaves the payments); WeChat's failure without a
 * text shows the cashier's own failure text. A link without a trade number answers the launcher
 * that opened it with a failure.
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
        if (server != null) {
            server.stop(0);
            PayConfig.setProvider(appProvider);
            forgetPayHost();
        }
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

    /** The cashier opened from its link, on its payments page. */
    private MTCashierActivity openCashier() throws Exception {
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
        return cashier;
    }

    private static MTCashierFragment page(MTCashierActivity cashier) {
        return (MTCashierFragment) cashier.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The message of the last alert shown, once it is not the loading one. */
    private static String waitForMessage() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theChannelsEndAndTheServersFailuresComeBackToTheCashier() throws Exception {
        MTCashierActivity cashier = openCashier();
        MTCashierFragment page = page(cashier);
        List<PaymentView> rows = rows(page);

        // The server refuses the pay: its 117003 dialog shows the server's message with the code.
        answers.put("/cashier/directpay", "{\"status\":\"fail\",\"error\":{\"code\":117003,\"message\":\"订单已支付\"}}");
        rows.get(0).performClick();
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        assertEquals("订单已支付(117003)", waitForMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();

        // WeChat: its channel starts the mini program through the WeChat SDK, which finds no WeChat
        // app here and says so; the channel's failure asks the order, unpaid, and shows its message.
        answers.put("/cashier/queryorder", "{\"result\":false}");
        answers.put("/cashier/directpay", "{\"pay_type\":\"wxpay\",\"url\":\"{\\\"userName\\\":\\\"gh_pay\\\","
                + "\\\"path\\\":\\\"pages/pay?no=1\\\",\\\"miniProgramType\\\":0}\"}");
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        assertEquals("APP未安装", waitForMessage());
        assertTrue(requests.get("/cashier/queryorder").contains("tradeno=T7"));
        assertFalse(cashier.isFinishing());

        // Credit: its channel ends paid at once, with nothing paid; the order is unpaid.
        requests.remove("/cashier/queryorder");
        answers.put("/cashier/directpay", "{\"pay_type\":\"credit\",\"url\":\"\"}");
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        waitFor(() -> requests.containsKey("/cashier/queryorder"));
        assertTrue(requests.get("/cashier/queryorder").contains("tradeno=T7"));

        // The bank card: its pay screen ends paid and the order is paid, so the cashier ends paid.
        answers.put("/cashier/queryorder", "{\"result\":true}");
        answers.put("/cashier/directpay", "{\"pay_type\":\"cardpay\",\"url\":\"https://pay.test/card?no=2\"}");
        ShadowActivity.IntentForResult card = pay(cashier, page, rows.get(1));
        assertFalse(cashier.isFinishing());
        shadowOf(cashier).receiveResult(card.intent, Activity.RESULT_OK, new Intent());
        waitFor(cashier::isFinishing);
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals(1, shadowOf(cashier).getResultIntent().getIntExtra(MTCashierActivity.KEY_RESULT, 0));
        assertEquals(MTCashierActivity.VALUE_SUCCESS, shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
    }

    @Test
    public void aWebPayEndsTheCashierPaidOnceTheOrderIsPaid() throws Exception {
        MTCashierActivity cashier = openCashier();
        answers.put("/cashier/directpay", "{\"pay_type\":\"alipaywap\",\"url\":\"https://pay.test/wap?no=3\"}");
        ShadowActivity.IntentForResult web = pay(cashier, page(cashier), rows(page(cashier)).get(1));
        assertEquals(2323, web.requestCode);
        assertEquals("https://pay.test/wap?no=3", web.intent.getStringExtra("url"));

        answers.put("/cashier/queryorder", "{\"result\":true}");
        shadowOf(cashier).receiveResult(web.intent, Activity.RESULT_OK, new Intent());
        waitFor(cashier::isFinishing);
        assertTrue(requests.get("/cashier/queryorder").contains("tradeno=T7"));
        assertEquals(MTCashierActivity.VALUE_SUCCESS, shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
    }

    @Test
    public void aFailedChannelEndsThePaymentFailedWhenTheUserLeaves() throws Exception {
        MTCashierActivity cashier = openCashier();
        answers.put("/cashier/directpay", "{\"pay_type\":\"wxpay\",\"url\":\"{\\\"userName\\\":\\\"gh_pay\\\","
                + "\\\"path\\\":\\\"pages/pay\\\"}\"}");
        answers.put("/cashier/queryorder", "{\"result\":false}");
        MTCashierFragment page = page(cashier);
        rows(page).get(0).performClick();
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        assertEquals("APP未安装", waitForMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        assertEquals(MTCashierActivity.VALUE_FAIL, shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals("10003", shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_ERROR_CODE));
    }

    /** A stand-in WeChat app: signed as the WeChat SDK checks, of an SDK level that opens mini programs. */
    private static void weChatApp() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 570425345);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** A WeChat pay under way that WeChat answers: to <package>.wxapi.WXPayEntryActivity through the SDK. */
    private void weChatAnswers(MTCashierActivity cashier, int errCode, String errStr) throws InterruptedException {
        answers.put("/cashier/directpay", "{\"pay_type\":\"wxpay\",\"url\":\"{\\\"userName\\\":\\\"gh_pay\\\","
                + "\\\"path\\\":\\\"pages/pay\\\"}\"}");
        MTCashierFragment page = page(cashier);
        rows(page).get(0).performClick();
        page.getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        PaymentChannelManager channels = PaymentChannelManager.getInstance();
        waitFor(() -> channels.activityRef != null && channels.activityRef.get() == cashier
                && "wxpay".equals(channels.currentPayType));
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
    }

    @Test
    public void aWeChatPayAnsweredWithAFailureAsksTheOrderAndEndsPaidOnlyOnItsPaidAnswer() throws Exception {
        MTCashierActivity cashier = openCashier();
        weChatApp();
        answers.put("/cashier/queryorder", "{\"result\":false}");
        weChatAnswers(cashier, BaseResp.ErrCode.ERR_COMM, "wx -1");
        // the order unpaid: the failure's message shows, the cashier stays
        assertEquals("wx -1", waitForMessage());
        assertTrue(requests.get("/cashier/queryorder").contains("tradeno=T7"));
        assertFalse(cashier.isFinishing());

        answers.put("/cashier/queryorder", "{\"result\":true}");
        weChatAnswers(cashier, BaseResp.ErrCode.ERR_COMM, "wx -1");
        waitFor(cashier::isFinishing);
        assertEquals(MTCashierActivity.VALUE_SUCCESS, shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
    }

    @Test
    public void aWeChatCancelOfAPaidOrderEndsPaidAndAFailureWithoutATextShowsTheCashiersOwn() throws Exception {
        MTCashierActivity cashier = openCashier();
        weChatApp();
        answers.put("/cashier/queryorder", "{\"result\":false}");
        weChatAnswers(cashier, BaseResp.ErrCode.ERR_COMM, null);
        assertEquals("支付失败，请稍后再试", waitForMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MTCashierActivity.VALUE_FAIL, shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals("支付失败，请稍后再试", shadowOf(cashier).getResultIntent().getStringExtra(MTCashierActivity.KEY_ERROR_MSG));

        // the same link again: WeChat answers a cancel, but the order is paid
        MTCashierActivity again = Robolectric.buildActivity(MTCashierActivity.class, cashier.getIntent()).setup().get();
        waitFor(() -> again.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MTCashierFragment);
        answers.put("/cashier/queryorder", "{\"result\":true}");
        weChatAnswers(again, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitFor(again::isFinishing);
        assertEquals(MTCashierActivity.VALUE_SUCCESS, shadowOf(again).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
    }

    @Test
    public void aWeChatCancelAfterAnotherChannelsFailureLeavesThePayments() throws Exception {
        MTCashierActivity cashier = openCashier();
        weChatApp();
        answers.put("/cashier/queryorder", "{\"result\":false}");
        answers.put("/cashier/directpay", "{\"pay_type\":\"alipay\",\"url\":\"\"}");
        rows(page(cashier)).get(1).performClick();
        page(cashier).getView().findViewById(R.id.btn_cashier_pay_confirm).performClick();
        assertEquals("pay channel unavailable: alipay", waitForMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();

        weChatAnswers(cashier, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // the order is asked, unpaid: no message, the payments stay
        waitFor(() -> requests.containsKey("/cashier/queryorder") && !ProgressDialogHelper.forActivity(cashier).isShowing());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || shown instanceof ProgressDialog);
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void aCashierLinkWithoutATradeNumberAnswersItsLauncherWithAFailure() throws Exception {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String id = BusRegistry.getInstance().allocateId("PaymentService");
        BusRegistry.getInstance().subscribe(id, new BusActivityContext(caller, id, "trace", "component"));
        List<String> launcherAnswers = new ArrayList<>();
        BusRegistry.getInstance().dispatch(new BasicInvocationContext(id, "trace", "launchPaymentCashier", app),
                new Object[]{"apppayment://cashier/launch?pay_token=tok"}, new BusCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        launcherAnswers.add(String.valueOf(result));
                    }
                });
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null);
        Intent link = started[0].intent;
        link.setComponent(link.resolveActivity(app.getPackageManager()));

        MTCashierActivity cashier = Robolectric.buildActivity(MTCashierActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        assertEquals(1, launcherAnswers.size());
        assertTrue(launcherAnswers.get(0), launcherAnswers.get(0).contains("\"status\":\"fail\""));
    }

    @Test
    public void theCashierLinksPaymentsPayThroughTheirAnswers() throws Exception {
        MTCashierActivity cashier = openCashier();
        MTCashierFragment page = page(cashier);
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
