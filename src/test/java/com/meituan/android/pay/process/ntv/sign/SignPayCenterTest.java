package com.meituan.android.pay.process.ntv.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.fragment.MTCashierFragment;
import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.setpassword.SetPasswordFragment;
import com.meituan.android.pay.utils.PayLaunchUtils;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.qcs.client.android.MApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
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
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The native pay's steps from the cashier's link, the pay host a local server: a credit payment's
 * gohellopay answer without web page opens the pay screen, whose launch url answers the first
 * step. A password check shows the password page, the typed password goes to the step's url, a
 * wrong one is asked again and a paid answer ends the pay paid; a no-password answer shows its offer;
 * an answer asking for no step ends the pay.
 * The other steps, on the pay screen the quick pay opens: the guide to reset the password, the new
 * password, the card to choose and the points to use, each sent to its step's url.
 */
@RunWith(RobolectricTestRunner.class)
public class SignPayCenterTest {

    private static final String CASHIER = "{\"tradeno\":\"T7\",\"order_name\":\"Ride\",\"total_fee\":12.5,\"payments\":["
            + "{\"pay_type\":\"creditpay\",\"name\":\"Credit\",\"status\":0}]}";
    private static final String PARAMS = "{\"launch_url\":\"/hellopay/launch\",\"trans_id\":\"X1\"}";

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    private PayProvider appProvider;

    @Before
    public void setUp() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Scanner request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            requests.put(path, request.hasNext() ? request.next() : "");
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
        answers.put("/cashier/predispatcher", "{\"product_type\":\"native_standard_cashier\"}");
        answers.put("/cashier/dispatcher", CASHIER);
        answers.put("/cashier/gohellopay", "{\"pay_type\":\"quickbank\",\"url\":\""
                + Base64Utils.encode(PARAMS.getBytes(StandardCharsets.UTF_8)) + "\"}");
    }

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The cashier from its link; its credit payment paid: the pay screen it opens. */
    private static PayActivity payScreen() throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("apppayment://cashier/launch?trade_number=T7&pay_token=tok"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        MTCashierActivity cashier = Robolectric.buildActivity(MTCashierActivity.class, link).setup().get();
        waitFor(() -> cashier.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MTCashierFragment);
        View page = cashier.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        LinearLayout list = page.findViewById(com.meituan.android.cashier.R.id.layout_cashier_pay_type);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PaymentView) {
                list.getChildAt(i).performClick();
            }
        }
        page.findViewById(com.meituan.android.cashier.R.id.btn_cashier_pay_confirm).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(cashier).getNextStartedActivityForResult()) != null);
        return Robolectric.buildActivity(PayActivity.class, started[0].intent).setup().get();
    }

    private static Fragment content(PayActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(PayResources.id.content);
    }

    private static void type(PasswordConfirmPageFragment page, String password) {
        for (char digit : password.toCharArray()) {
            page.onKeyInput(String.valueOf(digit));
        }
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The dialog showing the message, once it shows. */
    private static AlertDialog dialog(String message) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        return dialog;
    }

    @Test
    public void aPasswordCheckShowsThePasswordPageWhosePasswordPaysAgainstTheStep() throws Exception {
        answers.put("/hellopay/launch", "{\"submit_url\":\"/hellopay/verify\",\"check_pay_password_info\":"
                + "{\"page_title\":\"验证支付密码\",\"page_tip\":\"请输入美团支付密码\",\"page_subtip\":\"以验证身份\"}}");
        PayActivity screen = payScreen();
        waitFor(() -> content(screen) instanceof PasswordConfirmPageFragment);
        PasswordConfirmPageFragment page = (PasswordConfirmPageFragment) content(screen);
        assertEquals("验证支付密码", text(page, R.id.title));
        assertEquals("请输入美团支付密码", text(page, R.id.tip));
        assertEquals("以验证身份", text(page, R.id.subtip));
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());

        // A wrong password: the step is asked again, on a new password page with the server's tip.
        answers.put("/hellopay/verify", "{\"submit_url\":\"/hellopay/verify\",\"check_pay_password_info\":"
                + "{\"page_tip\":\"密码错误，请重新输入\"}}");
        type(page, "111111");
        waitFor(() -> content(screen) != page && content(screen) instanceof PasswordConfirmPageFragment);
        assertTrue(requests.get("/hellopay/verify").contains("pay_password=111111"));
        PasswordConfirmPageFragment again = (PasswordConfirmPageFragment) content(screen);
        assertNotSame(page, again);
        assertEquals("密码错误，请重新输入", text(again, R.id.tip));
        assertFalse(screen.isFinishing());

        answers.put("/hellopay/verify", "{\"is_payed\":true}");
        type(again, "123456");
        waitFor(screen::isFinishing);
        assertTrue(requests.get("/hellopay/verify").contains("pay_password=123456"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aNoPasswordAnswerShowsItsOffer() throws Exception {
        answers.put("/hellopay/launch", "{\"submit_url\":\"/hellopay/nopass\",\"nopasswordpay\":"
                + "{\"pay_title\":\"开通免密支付\",\"pay_tip\":\"单笔200元内免输密码\",\"confirm_button\":\"开通并支付\"}}");
        PayActivity screen = payScreen();
        waitFor(() -> content(screen) instanceof NoPasswordPayFragment);
        Fragment offer = content(screen);
        assertTrue(offer instanceof NoPasswordPayFragment);
        assertEquals("开通免密支付", text(offer, R.id.title));
        assertEquals("单笔200元内免输密码", text(offer, R.id.description));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAnswerAskingForNoStepEndsThePay() throws Exception {
        answers.put("/hellopay/launch", "{\"submit_url\":\"/hellopay/verify\"}");
        PayActivity screen = payScreen();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPasswordToResetLeadsThroughTheNewPasswordTheCardAndThePointsToThePay() throws Exception {
        answers.put("/hellopay/launch", "{\"submit_url\":\"/hellopay/setpwd\",\"password_process_info\":"
                + "{\"page_tip\":\"请设置6位数字支付密码\",\"reset_guide_tip\":\"您的支付密码过于简单，请重置\"}}");
        ShadowAlertDialog.reset();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        PayLaunchUtils.startQuickPayActivity(opener, Base64Utils.encode(PARAMS.getBytes(StandardCharsets.UTF_8)), "T7", 1313);
        PayActivity screen = Robolectric.buildActivity(PayActivity.class,
                shadowOf(opener).getNextStartedActivityForResult().intent).setup().get();

        AlertDialog guide = dialog("您的支付密码过于简单，请重置");
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(screen) instanceof SetPasswordFragment);
        SetPasswordFragment setPassword = (SetPasswordFragment) content(screen);
        assertEquals("请设置6位数字支付密码", text(setPassword, R.id.tip));

        // Typed twice differently: nothing is sent, the page says so and starts over.
        answers.put("/hellopay/setpwd", "{\"banks\":[{\"name\":\"招商银行储蓄卡(1234)\",\"submitUrl\":\"/hellopay/card/1\"},"
                + "{\"name\":\"建设银行信用卡(5678)\",\"submitUrl\":\"/hellopay/card/2\"}]}");
        for (char digit : "246810246811".toCharArray()) {
            setPassword.onKeyInput(String.valueOf(digit));
        }
        assertEquals(screen.getString(R.string.paycommon__password_not_match), text(setPassword, R.id.tip));
        assertFalse(requests.containsKey("/hellopay/setpwd"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        for (char digit : "246810246810".toCharArray()) {
            setPassword.onKeyInput(String.valueOf(digit));
        }
        waitFor(() -> content(screen) instanceof MTCBanksFragment);
        assertTrue(requests.get("/hellopay/setpwd").contains("pay_password=246810"));
        ListView banks = (ListView) content(screen).getView();
        assertEquals(2, banks.getCount());
        assertEquals("建设银行信用卡(5678)", banks.getItemAtPosition(1));

        answers.put("/hellopay/card/2", "{\"submit_url\":\"/hellopay/point\",\"point_label\":{\"content\":\"美团积分可抵扣0.50元\"}}");
        banks.performItemClick(banks.getChildAt(1), 1, 1);
        AlertDialog points = dialog("美团积分可抵扣0.50元");
        assertTrue(requests.containsKey("/hellopay/card/2"));

        answers.put("/hellopay/point", "{\"is_payed\":true}");
        points.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertTrue(requests.get("/hellopay/point").contains("bonus_points_switch=1"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
