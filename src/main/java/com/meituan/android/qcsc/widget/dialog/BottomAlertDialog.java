/*
 * Builds a bottom-anchored confirmation dialog with a title, a swappable content area, and cancel
 * and confirm buttons. The constructor inflates the layout at once and keeps references to its
 * four views, so the chained setters can fill in text, content and click handlers before show().
 * onCreate runs when the dialog is first created for display. It stretches the window to screen
 * width, pins it to the bottom and pads the decor view. Every method except getContentLayout first
 * lets a PatchProxy redirect run in its place.
 */
package com.meituan.android.qcsc.widget.dialog;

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
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomAlertDialog extends Dialog {
    /**
     * Shared static hook passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These views are found in the inflated layout by initViews. They stay null if a patch
     * redirect replaces the constructor's body, and every setter below depends on initViews having
     * run.
     */
    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public FrameLayout contentLayout;

    public BottomAlertDialog(@NonNull Context context) {
        super(context, WidgetResources.Style.QcscBottomAlertDialog);
        // When a redirect is supported, it runs instead of the rest of the constructor, and
        // initViews is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5541658)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5541658);
            return;
        }
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16608475)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16608475);
            return;
        }
        // Inflating with a null root means the XML layout attributes of the layout root are not
        // applied, which is what the InflateParams suppression covers. Sizing is left to the
        // window settings made in onCreate.
        View view = LayoutInflater.from(getContext()).inflate(WidgetResources.Layout.qcsc_dialog_bottom_alert, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(WidgetResources.Id.tv_title);
        cancelButton = (TextView) view.findViewById(WidgetResources.Id.btn_cancel);
        confirmButton = (TextView) view.findViewById(WidgetResources.Id.btn_confirm);
        contentLayout = (FrameLayout) view.findViewById(WidgetResources.Id.layout_content);
    }

    public BottomAlertDialog setContent(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7533563)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7533563);
        }
        // Clears any earlier child first, so repeated calls replace the content rather than stack
        // it. The view passed in must not already have a parent, or addView throws.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2936792)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2936792);
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow() can be null, and in that case the dialog keeps its themed size and position.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            // The padding goes on the decor view rather than the window. The window still spans
            // the full screen width, while its content sits 9 dp in from each side and 18 dp from
            // the top and bottom. dp2px converts those values to pixels.
            int sidePadding = ScreenUtils.dp2px(getContext(), 9.0F);
            int bottomPadding = ScreenUtils.dp2px(getContext(), 18.0F);
            window.getDecorView().setPadding(sidePadding, bottomPadding, sidePadding, bottomPadding);
        }
    }

    /**
     * Exposes the container that setContent fills. Adding views to it directly skips the clearing
     * that setContent does.
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * The text and listener setters below write straight to the views found in initViews and
     * return this for chaining. Passing a null listener clears that button's click handler.
     */
    public BottomAlertDialog setCancelText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1333232)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1333232);
        }
        cancelButton.setText(text);
        return this;
    }

    public BottomAlertDialog setConfirmText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 15983831)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 15983831);
        }
        confirmButton.setText(text);
        return this;
    }

    public BottomAlertDialog setCancelListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 4040390)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 4040390);
        }
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public BottomAlertDialog setConfirmListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 9508185)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 9508185);
        }
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public BottomAlertDialog setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 8257773)) {
            return (BottomAlertDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 8257773);
        }
        titleView.setText(text);
        return this;
    }
}
