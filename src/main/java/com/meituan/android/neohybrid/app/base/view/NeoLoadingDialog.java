/*
 * A full-screen loading dialog whose icon spins in 30-degree steps, with an optional message below
 * it. Callers open it through showMessage, or through show, which passes an empty message.
 * showMessage shows the dialog, which builds the views in onCreate the first time, then stores the
 * message and calls startAnimation. startAnimation sets up the text and padding and replaces any
 * running animator. dismiss hides the dialog and cancels that animator. Each method first asks
 * PatchProxy.isSupport and, when it reports a redirect, hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.neohybrid.app.base.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NeoLoadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the frame is shared by every instance: a new start on any dialog resumes from the
     * angle the last one reached.
     */
    public static int rotationFrame;
    public String message;
    public TextView loadingText;
    public ImageView loadingIcon;
    public LinearLayout container;
    public ValueAnimator rotateAnimator;

    /**
     * Turns the icon only when the integer frame changes, so repeated updates with the same value
     * skip redundant setRotation calls.
     */
    private void applyRotation(ValueAnimator valueAnimator) {
        Object[] objArr = {valueAnimator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10509124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10509124);
        } else if (rotationFrame != ((Integer) valueAnimator.getAnimatedValue()).intValue()) {
            rotationFrame = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            this.loadingIcon.setRotation(rotationFrame * 30.0f);
        }
    }

    public final void startAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8522320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8522320);
            return;
        }
        // With a message at density 2.0, the text gets 15 px top padding (7.5 × 2) at 14 sp (unit
        // 2 is sp), and the container gets 11 px; an empty or null message zeroes the padding and
        // text size so only the icon shows.
        if (!TextUtils.isEmpty(this.message)) {
            this.loadingText.setText(this.message);
            TextView textView = this.loadingText;
            textView.setPadding(0, (int) (textView.getResources().getDisplayMetrics().density * 7.5), 0, 0);
            this.loadingText.setTextSize(2, 14.0f);
            LinearLayout linearLayout = this.container;
            linearLayout.setPadding(0, (int) (this.loadingText.getResources().getDisplayMetrics().density * 5.5), 0, 0);
        } else {
            this.loadingIcon.setPadding(0, 0, 0, 0);
            this.loadingText.setPadding(0, 0, 0, 0);
            this.loadingText.setTextSize(0.0f);
        }
        // Twelve 30-degree steps per turn, continuing from the last frame shown
        int i = rotationFrame % 12;
        // Cancelling the previous animator stops two listeners from writing the icon's rotation at
        // once.
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }
        // For example, rotationFrame 14 gives i = 2, so the frames run 2..13, which is 60° to
        // 390°; the wrap from 13 back to 2 is −330°, which looks like one more 30° step.
        this.rotateAnimator = ValueAnimator.ofInt(i, i + 1, i + 2, i + 3, i + 4, i + 5, i + 6, i + 7, i + 8, i + 9, i + 10, i + 11);
        // Sets the starting angle right away so the icon does not jump before the first update
        // arrives.
        this.loadingIcon.setRotation(i * 30.0f);
        this.rotateAnimator.addUpdateListener(animation -> applyRotation(animation));
        // -1 repeats forever and mode 1 restarts from the first value; dismiss or the next start cancels it.
        this.rotateAnimator.setRepeatCount(-1);
        this.rotateAnimator.setRepeatMode(1);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        // The twelve frames take 500 ms, so one full turn takes half a second.
        this.rotateAnimator.setDuration(500L);
        this.rotateAnimator.start();
    }

    public void showMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15147082)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15147082);
            return;
        }
        // Showing first makes the dialog run onCreate on its first show, so the views that
        // startAnimation uses already exist.
        super.show();
        this.message = str;
        startAnimation();
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3664264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3664264);
            return;
        }
        // Cancelling stops the animator from rotating a hidden icon; rotationFrame keeps its last
        // value for the next start.
        super.dismiss();
        ValueAnimator valueAnimator = this.rotateAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8223249)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8223249);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.neo_loading_layout);
        // Neither back nor outside touches close it, so only dismiss does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.loadingText = (TextView) findViewById(R.id.neo_loading_text);
        this.loadingIcon = (ImageView) findViewById(R.id.neo_loading_img);
        this.container = (LinearLayout) findViewById(R.id.neo_loading_container);
    }

    public NeoLoadingDialog(Context context) {
        super(context, R.style.neo_dialog_loading);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13547163)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13547163);
        }
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    @Deprecated
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15769743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15769743);
        } else {
            // An empty message takes the icon-only branch of startAnimation.
            showMessage("");
        }
    }
}
