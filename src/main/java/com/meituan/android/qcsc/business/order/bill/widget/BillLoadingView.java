/*
 * Switches a bill area between a loading state and an error state. Every constructor calls init,
 * which inflates the loading layout into this FrameLayout and caches the two state containers and
 * their message views. setLoading shows the loading container with a message, while setError and
 * showError hide it, show the error container and make the error message view the click target.
 * Both states live in one inflated tree and are toggled only by visibility, so the most recent
 * call decides which one is seen.
 */
package com.meituan.android.qcsc.business.order.bill.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillLoadingView extends FrameLayout {
  /**
   * Redirect slot that PatchProxy checks at the start of each method; the local body runs only
   * when no redirect is reported.
   */
  public static ChangeQuickRedirect changeRedirect;
  private LinearLayout errorLayout;
  private LinearLayout loadingLayout;
  private TextView messageView;
  private TextView errorMessageView;

  /**
   * No constructor reads attrs or styles; each one only reaches init.
   */
  public BillLoadingView(Context context) {
    super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "fbf812cc5e78119f36ea4fa8e7415501", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "fbf812cc5e78119f36ea4fa8e7415501", new Class[]{Context.class}, Void.TYPE);
    } else {
      init();
    }
  }

  public BillLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "10f2b2f6771d2d4d9da1bcb9f2e4062b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "10f2b2f6771d2d4d9da1bcb9f2e4062b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
    } else {
      init();
    }
  }

  public BillLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeRedirect, false, "849bb3f15e6061f34e5b2f6253b308fc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeRedirect, false, "849bb3f15e6061f34e5b2f6253b308fc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
    } else {
      init();
    }
  }

  /**
   * The four-argument FrameLayout constructor exists only from API level 21, so this constructor
   * must not be called on older devices.
   */
  @TargetApi(21)
  public BillLoadingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle), new Integer(defStyleRes)}, this, changeRedirect, false, "bb29855c4670f658e709cbba2e33338c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle), new Integer(defStyleRes)}, this, changeRedirect, false, "bb29855c4670f658e709cbba2e33338c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    } else {
      init();
    }
  }

  /**
   * Inflation and lookups happen only while the frame has no children, so the layout is never
   * added twice to the same instance.
   */
  private void init() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "abdb9f119504d73e37cf41abad921736", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "abdb9f119504d73e37cf41abad921736", new Class[0], Void.TYPE);
    } else if (getChildCount() <= 0) {
      // Inflate the layout only once
      View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.qcsc_widget_loading, this);
      loadingLayout = view.findViewById(AppResources.IdRes.ll_loading);
      messageView = view.findViewById(AppResources.IdRes.tv_loading_message);

      errorLayout = view.findViewById(AppResources.IdRes.ll_loading_error);
      errorMessageView = view.findViewById(AppResources.IdRes.tv_loading_error_message);
    }
  }

  /**
   * Switches to the loading state before setting text, so the message is updated on the container
   * that is being shown.
   */
  public void setLoading(CharSequence message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeRedirect, false, "cb22b84b61b7c7010b72c7799f81b4f4", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeRedirect, false, "cb22b84b61b7c7010b72c7799f81b4f4", new Class[]{CharSequence.class}, Void.TYPE);
    } else {
      showLoading();
      messageView.setText(message);
    }
  }

  /**
   * Shows the error state without changing its text; the listener goes on the message view itself,
   * so tapping the message text fires it.
   */
  public void setError(OnClickListener onClickListener) {
    if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeRedirect, false, "7469fc81c770a8dd6f0c5afd539c22cf", 4611686018427387904L, new Class[]{OnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeRedirect, false, "7469fc81c770a8dd6f0c5afd539c22cf", new Class[]{OnClickListener.class}, Void.TYPE);
    } else {
      loadingLayout.setVisibility(GONE);
      errorLayout.setVisibility(VISIBLE);
      errorMessageView.setOnClickListener(onClickListener);
    }
  }

  /**
   * setError runs first so the state switch and listener are in place, then the message is set on
   * the now-visible error view.
   */
  public final void showError(CharSequence errorMessage, OnClickListener onClickListener) {
    if (PatchProxy.isSupport(new Object[]{errorMessage, onClickListener}, this, changeRedirect, false, "0f4f1a205853235174ca1e32e9961699", 4611686018427387904L, new Class[]{CharSequence.class, OnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{errorMessage, onClickListener}, this, changeRedirect, false, "0f4f1a205853235174ca1e32e9961699", new Class[]{CharSequence.class, OnClickListener.class}, Void.TYPE);
    } else {
      setError(onClickListener);
      errorMessageView.setText(errorMessage);
    }
  }

  /**
   * Exact inverse of the visibility change in setError; GONE lets the shown state occupy the frame
   * alone.
   */
  private void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ea909e66c67057eb9929b585b1066b71", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ea909e66c67057eb9929b585b1066b71", new Class[0], Void.TYPE);
    } else {
      loadingLayout.setVisibility(VISIBLE);
      errorLayout.setVisibility(GONE);
    }
  }
}
