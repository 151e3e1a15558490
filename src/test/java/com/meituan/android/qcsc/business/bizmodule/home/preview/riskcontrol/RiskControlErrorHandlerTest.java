package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RiskControlErrorHandlerTest {

    private RiskControlErrorHandler.ErrorHost hostOf(final Activity activity) {
        return new RiskControlErrorHandler.ErrorHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onConfirm(String orderId) {
            }
        };
    }

    @Test
    public void aCaptchaErrorOfTheOrderRequestOpensTheVoiceCaptchaDialogOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskControlErrorHandler handler = new RiskControlErrorHandler();
        QcsNetworkException captcha = new QcsNetworkException(1112, "verify", 0, null, new ErrorResponse(), null);

        assertTrue(handler.handleResponseError(hostOf(activity), captcha, null));
        ShadowLooper.idleMainLooper();
        VoiceCaptchaDialog dialog = handler.dialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // a code typed in full is sent while a mark sweeps across the dialog
        for (EditText digit : dialog.captchaInputView.editTexts) {
            digit.setText("1");
        }
        assertEquals(View.VISIBLE, dialog.animView.getVisibility());
        assertTrue(dialog.animView.getDrawable().getIntrinsicWidth() > 0 && dialog.animView.getAnimation() != null);

        // A second captcha error keeps the same dialog; a wrong code (13002) resets it for another try.
        assertTrue(handler.handleResponseError(hostOf(activity), captcha, null));
        assertSame(dialog, handler.dialog);
        assertTrue(handler.handleResponseError(hostOf(activity), new QcsNetworkException(13002, "wrong code"), null));
        assertSame(dialog, handler.dialog);

        // Any other handled error closes it.
        assertTrue(handler.handleResponseError(hostOf(activity), new QcsNetworkException(1111, "blocked"), null));
        ShadowLooper.idleMainLooper();
        assertNull(handler.dialog);
    }

    @Test
    public void errorsThatAreNotRiskControlAreLeftToTheCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskControlErrorHandler handler = new RiskControlErrorHandler();

        assertFalse(handler.handleResponseError(hostOf(activity), new QcsNetworkException(500, "server"), null));
        assertNull(handler.dialog);
    }
}
