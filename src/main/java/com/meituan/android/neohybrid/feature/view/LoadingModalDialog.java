/*
 * Implements LoadingDialog with a modal Dialog that shows a spinning image and a line of text.
 * createDialog must run first; until then show and dismiss do nothing and isShowing returns false.
 * ModalDialog inflates its layout and builds the rotation animator in onCreate, starts the
 * animation on every show and cancels it on dismiss. An empty message keeps the previous text,
 * which starts as a default set in the constructor.
 */
package com.meituan.android.neohybrid.feature.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingModalDialog implements LoadingDialog {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Null until createDialog runs; each createDialog call replaces it with a new ModalDialog.
   */
  public ModalDialog dialog;

  @Override
  public void createDialog(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5648915)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5648915);
      return;
    }
    dialog = new ModalDialog(context);
  }

  @Override
  public boolean isShowing() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5999114)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5999114);
    }
    return dialog != null && dialog.isShowing();
  }

  @Override
  public void show(String message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8404316)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8404316);
      return;
    }
    if (dialog != null) {
      dialog.showWithMessage(message);
    }
  }

  @Override
  public void dismiss() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6975646)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6975646);
      return;
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public static class ModalDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept between shows, so a show with an empty message reuses the last text.
     */
    public String message;

    public LinearLayout container;
    public TextView messageView;
    public ObjectAnimator rotationAnimator;

    public ModalDialog(Context context) {
      super(context, R.style.neo_dialog_modal_loading);
      if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14889053)) {
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14889053);
        return;
      }
      message = "加载中";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8256735)) {
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8256735);
        return;
      }
      super.onCreate(savedInstanceState);
      setContentView(R.layout.neo_loading_modal);
      // Neither a tap outside nor the back key closes the dialog; only dismiss does.
      setCanceledOnTouchOutside(false);
      setCancelable(false);
      ImageView imageView = (ImageView) findViewById(R.id.neo_loading_modal_img);
      container = (LinearLayout) findViewById(R.id.neo_loading_modal_container);
      messageView = (TextView) findViewById(R.id.neo_loading_modal_text);

      // Rotates from 0 to 360 degrees over 1000 ms with a linear interpolator, restarting
      // endlessly, so the image turns once per second at a steady speed.
      rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
      rotationAnimator.setDuration(1000);
      rotationAnimator.setInterpolator(new LinearInterpolator());
      rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
      rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void show() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4947445)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4947445);
        return;
      }
      // Goes through showWithMessage with the default text, so a plain show also refreshes the
      // text and starts the animator.
      showWithMessage("加载中");
    }

    public void showWithMessage(String message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11298276)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11298276);
        return;
      }
      // super.show() must come first: on the first show Dialog runs onCreate, which sets
      // messageView, container and rotationAnimator, and refresh needs all three.
      super.show();
      // For example, showWithMessage("") keeps whatever text was shown last.
      if (!TextUtils.isEmpty(message)) {
        this.message = message;
      }
      refresh();
    }

    public final void refresh() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4957297)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4957297);
        return;
      }
      messageView.setText(message);
      // start() runs the rotation from 0 degrees again each time the dialog is shown.
      rotationAnimator.start();
      container.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1020396)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1020396);
        return;
      }
      super.dismiss();
      // rotationAnimator is still null if dismiss comes before the first show, because onCreate
      // has not run yet.
      if (rotationAnimator != null) {
        rotationAnimator.cancel();
      }
    }
  }
}
