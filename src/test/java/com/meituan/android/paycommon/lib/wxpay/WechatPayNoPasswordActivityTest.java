/*
 * Tests the no-password pay setting screen without a network. Each test opens the screen from a
 * plain intent. It then calls onSuccess or onError with the answer a request would bring, built
 * from JSON by Gson. The shared set-up marks the application initialized and installs a pay config
 * provider before any screen opens. One test walks an open setting from load to a confirmed close;
 * the other shows that a failed load puts up the error view and keeps the setting hidden.
 */
package com.meituan.android.paycommon.lib.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNopassSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The WeChat pay without password setting, opened by its intent; the answers to its requests are
 * handed to its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayNoPasswordActivityTest {

    private final Gson gson = new Gson();

    /**
     * Runs before each test, so every screen opens on an application marked initialized and with a
     * pay config already in place.
     */
    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
    }

    private static WechatPayNoPasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatPayNoPasswordActivity.class);
        return Robolectric.buildActivity(WechatPayNoPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void anOpenSettingShowsItsLinesAndIsClosedOnlyAfterTheConfirmation() {
        WechatPayNoPasswordActivity activity = open();
        // The answer tagged 119 is the setting bean: switched on, allowed to open, and one
        // description line for the on state. The screen turns that line into a TextView in the
        // info list.
        activity.onSuccess(119, gson.fromJson("{\"is_nopass_on\":true,\"can_open\":true,"
                + "\"nopass_on_info\":{\"description\":[\"Small sums are paid without password\"]},"
                + "\"nopass_off_info\":{\"description\":[]}}", WxNopassSetting.class));
        // Draining the main looper runs any work the callback queued before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wechat_nopass_container).getVisibility());

        CheckBox checkBox = activity.findViewById(R.id.cellview_checkbox);
        assertTrue(checkBox.isChecked());
        LinearLayout info = activity.findViewById(R.id.wechat_no_password_info);
        assertEquals("Small sums are paid without password", ((TextView) info.getChildAt(0)).getText().toString());

        // A tap on the checked box only brings up a confirmation dialog. The box stays checked
        // until a close result arrives.
        checkBox.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(checkBox.isChecked());

        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, the answer tagged 117 brings a result with result true. Only
        // then does the box turn unchecked.
        activity.onSuccess(117, gson.fromJson("{\"result\":true,\"title\":\"Closed\"}", WechatPayWithoutPswResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checkBox.isChecked());
    }

    @Test
    public void aFailedLoadKeepsTheSettingHidden() {
        WechatPayNoPasswordActivity activity = open();
        // The failure arrives under the same tag as the setting load, so the screen treats it as a
        // failed load.
        activity.onError(119, new PayException(1, "No network", 1, "", ""));
        shadowOf(Looper.getMainLooper()).idle();

        // A parent shows the error view was added to the layout. The setting container stays gone.
        assertNotNull(activity.errorView.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.wechat_nopass_container).getVisibility());
    }
}
