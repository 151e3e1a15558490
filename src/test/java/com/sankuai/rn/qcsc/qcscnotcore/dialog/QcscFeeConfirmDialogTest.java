package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscFeeConfirmDialogTest {

    private final List<Object> changes = new ArrayList<>();
    private final List<Object> confirms = new ArrayList<>();
    private QcscFeeConfirmDialog fee;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QcscFeeConfirmDialog".equals(module.getName())) {
                fee = (QcscFeeConfirmDialog) module;
            }
        }
        assertNotNull(fee);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
    }

    private View show(int carType, String ruleInfo, String ruleResult) {
        fee.showChoosePayWay("o1", "", 0, 0, carType, ruleInfo, ruleResult, new Callback() {
            @Override
            public void invoke(Object... args) {
                changes.add(args[0]);
            }
        }, new Callback() {
            @Override
            public void invoke(Object... args) {
                confirms.add(true);
            }
        });
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        BottomPanelDialog panel = (BottomPanelDialog) activity.getSupportFragmentManager().findFragmentByTag("PayTypeSelect");
        assertNotNull(panel);
        return panel.getView();
    }

    @Test
    public void anAllowedEnterprisePayIsChosenAndClosingConfirmsIt() {
        View panel = show(1, "{\"status\":2,\"message\":\"paid by your company\"}", "{\"code\":\"0\"}");
        assertEquals("paid by your company", ((TextView) panel.findViewById(R.id.tv_pay_bind_tip)).getText().toString());

        panel.findViewById(R.id.iv_pay_enterprise_select).performClick();
        assertEquals(1, changes.get(0));
        assertTrue(panel.findViewById(R.id.iv_pay_enterprise_select).isSelected());
        assertNotEquals(((TextView) panel.findViewById(R.id.tv_pay_personal)).getCurrentTextColor(),
                ((TextView) panel.findViewById(R.id.tv_pay_enterprise)).getCurrentTextColor());

        panel.findViewById(WidgetResources.Id.btn_close_left).performClick();
        assertEquals(1, confirms.size());
    }

    @Test
    public void aRideOutsideTheRulesCannotBePaidByTheEnterprise() {
        View panel = show(1, "{\"status\":2,\"message\":\"m\"}", "{\"code\":\"23004\"}");
        assertEquals("您目前用车行为不符合企业用车规则，请确认后重新下单",
                ((TextView) panel.findViewById(R.id.tv_pay_bind_tip)).getText().toString());
        panel.findViewById(R.id.iv_pay_enterprise_select).performClick();
        assertTrue(changes.isEmpty());
        assertTrue(panel.findViewById(R.id.iv_pay_personal_select).isSelected());
    }
}
