package com.meituan.android.pay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.R;

/**
 * The dialog shown while a face is verified. On success it fades out, closes, and then tells its
 * listener.
 */
public class FaceIdVerifyDialog extends Dialog {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private final View content;

    public FaceIdVerifyDialog(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText(R.string.mpay__face_id_verifying);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        content = text;
        setContentView(content);
        setCancelable(false);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** The verify passed: the dialog fades out and closes, then the listener is told. */
    public void setOnAnimationEndListener(final OnAnimationEndListener listener) {
        content.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            dismissIfShowing();
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }).start();
    }
}
