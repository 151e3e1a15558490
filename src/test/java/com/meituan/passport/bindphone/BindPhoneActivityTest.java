package com.meituan.passport.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.SmsCountdownTimer;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.navigation.Navigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();
    private android.content.Context oldContext;

    @Before
    public void setUp() {
        oldContext = ContextSingleton.getContext();
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
        PluginManager.getInstance().setOperatorPlugin(null);
        PluginManager.getInstance().setAppInfoProvider(null);
        DynamicBindPhoneFragment.clearPendingState();
        new SmsCountdownTimer("13800138000", null).resetRecord("BIND_PHONE_13800138000");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        ContextSingleton.setContext(oldContext);
    }

    private BindPhoneActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.TICKET_KEY, "tk").putExtra(BindPhoneActivity.LOGIN_TYPE_KEY, "weixin");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void theSmsBindSendsTheCodeThenBindsThePhoneAndSignsTheUserIn() {
        PassportTestServer.serve("{\"requestCode\":\"rq\",\"id\":9,\"token\":\"t9\",\"username\":\"Ann\"}", sentUrls);
        BindPhoneActivity activity = start();
        PassportMobileInputViewV2 input = activity.findViewById(R.id.bind_phone_input);
        PassportButton next = activity.findViewById(R.id.bind_phone_get_dynamic_btn);
        assertFalse(next.isEnabled());
        input.setCountryCodeAndPhone("86", "13800138000");
        assertTrue(next.isEnabled());

        next.performClick();
        TextView phone = activity.findViewById(R.id.phone_number);
        PassportTestServer.waitFor(() -> phone.getText().length() > 0);
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/bindmobile/smscode"));
        assertTrue(phone.getText().toString(), phone.getText().toString().contains("+86 138 0013 8000"));

        ((VerificationFrameView) activity.findViewById(R.id.input_dynamic_code)).setCode("123456");
        PassportTestServer.waitFor(activity::isFinishing);
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("v1/user/bindmobile"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t9", UserCenter.getInstance(activity).getToken());
    }

    @Test
    public void withoutTheServerTheCodePageShowsTheNetworkError() {
        BindPhoneActivity activity = start();
        ((PassportMobileInputViewV2) activity.findViewById(R.id.bind_phone_input)).setCountryCodeAndPhone("86", "13800138000");
        activity.findViewById(R.id.bind_phone_get_dynamic_btn).performClick();
        TextView error = activity.findViewById(R.id.passport_error_tips);
        PassportTestServer.waitFor(() -> error.getText().length() > 0);
        assertEquals(activity.getString(R.string.passport_network_error), error.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheSmsBindAsksOnceToStayThenLeaves() {
        BindPhoneActivity activity = start();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("quitAlertDialog");
        assertFalse(activity.isFinishing());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAnOperatorTheOneTapPageShowsAndWithoutItsTokenOffersTheSmsBind() {
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }
        });
        BindPhoneActivity activity = start();
        TextView terms = activity.findViewById(R.id.passport_bind_operator_tip_term_agree);
        assertEquals(activity.getString(R.string.passport_bind_phone_china_mobile_term_agreed), terms.getText().toString());
        assertEquals("本机号码一键绑定", ((TextView) activity.findViewById(R.id.bind_phone_operator_btn)).getText().toString());
        ((AppCompatCheckBox) activity.findViewById(R.id.passport_bind_operator_checkbox)).setChecked(true);

        activity.findViewById(R.id.bind_phone_operator_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("bindOtherPhoneDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.bind_phone_input));
    }

    @Test
    public void backFromTheOtherNumberPageShowsTheCarrierPageWhoseBackAsksToStay() {
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }
        });
        BindPhoneActivity activity = start();
        activity.findViewById(R.id.other_bind_phone_type).performClick();
        assertNotNull(activity.findViewById(R.id.bind_phone_input));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog stay = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("quitAlertDialog");
        ((AlertDialog) stay.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.bind_phone_operator_btn));
        assertEquals(BindPhonePage.BindChinaMobile.getLabel(),
                Navigation.findController(activity.fragmentContainer).getCurrentNode().getLabel().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog leave = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("quitAlertDialog");
        assertTrue(leave != stay && leave.getDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void afterTheAppsStartAgreeingWithAnOperatorsTokenSendsTheBindRequest() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }

            @Override
            public void requestToken(UMCLoginListener listener) {
                UMCLoginListener.UMCLoginResultBean token = new UMCLoginListener.UMCLoginResultBean();
                token.accessToken = "at1";
                listener.onUmcResult(token);
            }
        });
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            BindPhoneActivity activity = start();
            BindPhoneOperatorFragment page = (BindPhoneOperatorFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            activity.findViewById(R.id.bind_phone_operator_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ConfirmDialog prompt = (ConfirmDialog) page.getChildFragmentManager().findFragmentByTag("privacyDialog");
            ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            PassportTestServer.waitFor(() -> !server.requests.isEmpty());

            String bind = server.requests.get(0);
            assertTrue(bind, bind.startsWith("/v1/user/bindmobile/operator?") && bind.contains("accessToken=at1")
                    && bind.contains("appId=YOUR_APP_ID") && bind.contains("clientid=YOUR_APP_ID") && bind.contains("ticket=tk"));
        }
    }
}
