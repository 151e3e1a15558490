/*
 * Builds a bottom-anchored alert dialog with a title, a replaceable content area and cancel and
 * confirm buttons, and subclasses fill in those parts. The constructor inflates the shared layout
 * through bindViews and caches its four views, so the setters below can be called right after
 * construction and before show. onCreate then stretches the window to screen width, pins it to the
 * bottom and pads its decor view. Each method first asks PatchProxy whether a replacement for its
 * id is registered in changeQuickRedirect; if so, the call is dispatched there and the body is
 * skipped.
 */
package com.meituan.qcs.legal.android.lawdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseBottomAlertDialog extends Dialog {
    /**
     * Null by default; PatchProxy.isSupport reads it at the top of each method to decide whether
     * that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public FrameLayout contentLayout;

    public BaseBottomAlertDialog(@NonNull Context context) {
        // The style is passed to the Dialog constructor, so layouts inflated through getContext()
        // below already pick up its attributes.
        super(context, R.style.QcscBottomAlertDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12105474)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12105474);
            return;
        }
        bindViews();
    }

    @SuppressLint("InflateParams")
    public final void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16661691)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16661691);
            return;
        }
        // A null parent drops the root's own layout params, which the lint suppression above
        // covers; setContentView then gives the root the window's params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.qcsc_dialog_bottom_alert, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.layout_content);
    }

    public BaseBottomAlertDialog setContent(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14808679)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14808679);
        }
        // Removing old children first keeps the content area at one child, so a second call
        // replaces the previous view instead of stacking it.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15045434)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15045434);
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            // set width
            lp.width = ScreenUtils.getScreenWidth(getContext());
            // The width change applies only once the attributes are written back; the full screen
            // width replaces whatever width the style gave the window.
            window.setAttributes(lp);

            // set gravity
            window.setGravity(Gravity.BOTTOM);

            // set margin
            final int horizontalMargin = ScreenUtils.dp2px(getContext(), 9.0F);
            final int verticalMargin = ScreenUtils.dp2px(getContext(), 18.0F);
            View decorView = window.getDecorView();
            // Padding goes on the decor view, not the layout params, so the window still spans the
            // full width while its content sits 9dp in from each side and 18dp up from the bottom
            // edge.
            decorView.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; like the other setters it returns this for chaining,
     * typed as the base class.
     */
    public BaseBottomAlertDialog setCancelButtonVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 7003836)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, 7003836);
        }
        cancelButton.setVisibility(visibility);
        return this;
    }

    public BaseBottomAlertDialog setCancelButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 3862477)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 3862477);
        }
        cancelButton.setText(text);
        return this;
    }

    public BaseBottomAlertDialog setConfirmButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 2820757)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 2820757);
        }
        confirmButton.setText(text);
        return this;
    }

    /**
     * Replaces any listener already on the button, so a subclass that routes the buttons through
     * its own handlers loses that routing if this is called afterwards.
     */
    public BaseBottomAlertDialog setCancelButtonListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 13945842)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 13945842);
        }
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public BaseBottomAlertDialog setConfirmButtonListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11062730)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11062730);
        }
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): a String argument picks this
     * version, which sets the layout's title TextView and not the window title.
     */
    public BaseBottomAlertDialog setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 12490160)) {
            return (BaseBottomAlertDialog) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 12490160);
        }
        titleView.setText(title);
        return this;
    }
}
