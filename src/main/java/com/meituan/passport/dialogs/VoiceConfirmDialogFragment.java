/*
 * Builds a confirmation dialog that offers a voice verification call, reading the mobile number,
 * message text and a forgot-password flag from the arguments. The flag picks the title, the
 * negative button label and the tag used when reporting show and click events. The positive button
 * goes to VoiceConfirmListener, and the negative button goes to an optional DialogInterface
 * listener. Both listeners live only in fields, so callers set them before the user clicks. A
 * recreated fragment has neither set, and its clicks are then only reported.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.passport.ResourceIds;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.babel.LoginBabelReporter;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VoiceConfirmDialogFragment extends DialogFragment {

    public String mobile;
    public VoiceConfirmListener listener;
    public DialogInterface.OnClickListener negativeClickListener;
    public boolean forgetPassword;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here. Each field changes only when its key is present,
        // so a value assigned directly to the field is kept when the key is absent.
        if (getArguments().containsKey("mobile")) {
            mobile = getArguments().getString("mobile");
        }
        String content = null;
        if (getArguments().containsKey("content")) {
            content = getArguments().getString("content");
        }
        if (getArguments().containsKey("forget_password")) {
            forgetPassword = getArguments().getBoolean("forget_password", false);
        }

        // Only requests dismissal; the dialog below is still built and returned.
        if (TextUtils.isEmpty(mobile)) {
            dismissAllowingStateLoss();
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        String logTag;
        // For example, forget_password=true gives the voice-code title and the "不用了" label.
        // Otherwise the account-tip title is used and an extra error record is logged.
        if (forgetPassword) {
            alertDialog.setTitle(ResourceIds.LoginStrings.passport_account_voice_code);
            logTag = "语音验证码弹窗";
        } else {
            alertDialog.setTitle(ResourceIds.LoginStrings.passport_account_tip);
            BabelErrorLog.recordError("账号风险提示");
            logTag = "账号风险提示弹窗";
        }
        // Runs on every dialog creation, including recreation after a configuration change.
        LoginBabelReporter.reportRetryGetCodeShow(logTag);
        alertDialog.setMessage(content).setPositiveButton(ResourceIds.LoginStrings.passport_voice_call_phone_now, (dialog, which) -> onPositiveClick(logTag, dialog, which))
                .setNegativeButton(forgetPassword ? ResourceIds.LoginStrings.passport_unbind_not_used : ResourceIds.LoginStrings.passport_cancel, (dialog, which) -> {
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(dialog, which);
                    }
                    // Reported whether or not a negative listener is set.
                    LoginBabelReporter.reportRetryGetCodeClick(logTag, forgetPassword ? "不用了" : "取消");
                });
        return alertDialog.create();
    }


    private void onPositiveClick(String logTag, DialogInterface dialog, int which) {
        if (listener != null) {
            // The listener always receives an empty string. The dialog and button index are not
            // used.
            listener.onConfirm("");
        }
        LoginBabelReporter.reportRetryGetCodeClick(logTag, "接听语音验证码");
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Fall back to a commit that tolerates state loss when the regular show fails
            FragmentTransaction ft = manager.beginTransaction();
            // Adds the fragment with the same tag the caller passed to show.
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Read when the button is clicked, so setting this after show still takes effect.
     */
    public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    /**
     * Also read when the button is clicked; while it is null, a positive click is only reported.
     */
    public void setListener(VoiceConfirmListener listener) {
        this.listener = listener;
    }

    public interface VoiceConfirmListener {
        void onConfirm(String content);
    }

}
