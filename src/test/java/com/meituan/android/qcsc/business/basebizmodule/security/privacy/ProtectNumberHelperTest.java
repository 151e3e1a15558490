package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.model.privacy.PrivacyInfo;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtectNumberHelperTest {

    @Test
    public void aTenDigitNumberFromTheChangeButtonShowsTheWrongNumberHintAndKeepsTheDialogOpen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProtectNumberHelper helper = new ProtectNumberHelper(activity);
        // the bind check's answer, as checkBind hands it on
        PrivacyInfo info = new PrivacyInfo();
        info.suggestProtectPhone = "13800000000";
        info.modifyLimit = PrivacyInfo.MODIFY_LIMIT_ON;
        ReflectionHelpers.setField(helper, "protectInfo", info);
        helper.handleProtectInfo(info);
        shadowOf(Looper.getMainLooper()).idle();
        BottomPanelDialog panel = (BottomPanelDialog) activity.getSupportFragmentManager().getFragments().get(0);
        panel.getDialog().findViewById(AppResources.IdRes2.update_number).performClick();

        PhoneNumberInputDialog dialog = (PhoneNumberInputDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消 确定", dialog.cancelView.getText() + " " + dialog.confirmView.getText());
        dialog.setNumber("1380000000");
        dialog.confirmView.performClick();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(AppResources.StringRes2.qcsc_passenger_phone_length_error), dialog.hintView.getText().toString());
        assertNotNull(dialog.cleanView.getDrawable());
    }
}
