/*
 * Shows a dialog fragment pinned to the bottom of the screen, with an optional title bar, a
 * content area filled by subclasses and two action buttons shown either side by side or stacked.
 * onCreateView inflates the layout, binds the public view fields and attaches the stored primary
 * and secondary listeners. It then calls createContentView and onContentReady, which subclasses
 * override, and onActivityCreated stretches the window across the bottom edge. The panelShown flag
 * blocks a second show until onDestroyView clears it, and the saved-state Bundle carries it across
 * recreation. Each button setter writes to both the horizontal and the vertical button of a pair,
 * so setButtonOrientation can switch rows without losing text, listener or visibility.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.widget.QcscImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomPromptDialog extends QcscDialogFragment {
    /**
     * Each method checks PatchProxy.isSupport first; when it reports support, the call goes to
     * accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle key under which onSaveInstanceState stores true; when the key is absent,
     * onViewStateRestored reads it back as false.
     */
    public static final String PANEL_IS_SHOW_KEY = "qcsc_panel_is_show";

    /**
     * Bound in onCreateView and null until then, so any setter below that touches these views
     * throws NullPointerException if it is called before the view exists.
     */
    public TextView titleView;
    public LinearLayout buttonLayoutVertical;
    public LinearLayout buttonLayoutHorizontal;
    /**
     * leftButton and bottomButton are the primary pair and rightButton and topButton the secondary
     * pair; each pair holds the same action, one button in the horizontal row and one in the
     * vertical row.
     */
    public TextView leftButton;
    public TextView rightButton;
    public TextView topButton;
    public TextView bottomButton;

    public FrameLayout contentLayout;
    public RelativeLayout titleBar;
    public QcscImageView closeButton;
    public LinearLayout mostTopButtonLayout;
    public TextView mostTopMainText;
    public TextView mostTopSubText;


    /**
     * Read only once, in onCreateView, so they must be set before the view is created; setting
     * them later does not reach buttons already bound.
     */
    public View.OnClickListener primaryClickListener;
    public View.OnClickListener secondaryClickListener;

    /**
     * True from a show call that adds the fragment until onDestroyView, so repeated show calls
     * cannot add the fragment twice.
     */
    public boolean panelShown;

    public BottomPromptDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12433833)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12433833);
            return;
        }
        panelShown = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7053765)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7053765);
        }
        // setStyle must run before super.onCreateDialog, because the Dialog is built with the
        // theme chosen here.
        setStyle(STYLE_NORMAL, com.meituan.android.qcsc.widget.R.style.QcscBottomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 3819766)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 3819766);
        }
        final View view = inflater.inflate(R.layout.qcsc_dialog_bottom_prompt, null);
        buttonLayoutHorizontal = (LinearLayout) view.findViewById(R.id.qcsc_bottom_button_layout_horizontal);
        buttonLayoutVertical = (LinearLayout) view.findViewById(R.id.qcsc_bottom_button_layout_vertical);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        topButton = (TextView) view.findViewById(R.id.tv_top_btn);
        bottomButton = (TextView) view.findViewById(R.id.tv_bottom_btn);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        closeButton = (QcscImageView) view.findViewById(R.id.btn_close);
        mostTopButtonLayout = (LinearLayout) view.findViewById(R.id.ll_most_top_btn);
        mostTopMainText = (TextView) view.findViewById(R.id.tv_most_top_btn_main_text);
        mostTopSubText = (TextView) view.findViewById(R.id.tv_most_top_btn_sub_text);
        // A listener that was never set is null here, which leaves that button with no click
        // action.
        leftButton.setOnClickListener(primaryClickListener);
        rightButton.setOnClickListener(secondaryClickListener);
        topButton.setOnClickListener(secondaryClickListener);
        bottomButton.setOnClickListener(primaryClickListener);
        // createContentView returns null unless overridden, in which case the content frame stays
        // empty.
        View contentView = createContentView(inflater, contentLayout, savedInstanceState);
        if (contentView != null) {
            contentLayout.addView(contentView);
        }
        // Runs after every field is bound and the content view is attached, so a subclass can call
        // the setters here.
        onContentReady();
        return view;
    }

    /**
     * Hook for subclasses. parent is the content frame, passed so its layout params can be used
     * when inflating. The caller adds the result itself, so the returned view must not already
     * have a parent, or addView throws IllegalStateException.
     */
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Hook called at the end of onCreateView, once the views are ready; the default does nothing.
     */
    public void onContentReady() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13543893)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13543893);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, height fitted to the content, anchored to the bottom edge, so the panel
        // spans the screen width at the bottom.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.QcscBottomDialogAnim);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9182378)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9182378);
            return;
        }
        super.onDestroyView();
        // Clearing the flag lets the same instance be shown again after it is dismissed.
        panelShown = false;
        if (contentLayout != null) {
            // Detaching the content view from the old frame means a createContentView that returns
            // the same View object can add it to the next inflated frame.
            contentLayout.removeAllViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 11479395)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 11479395);
            return;
        }
        super.onSaveInstanceState(outState);
        // Only true is written. A false flag leaves the key absent, and it reads back as false.
        if (panelShown && outState != null) {
            outState.putBoolean(PANEL_IS_SHOW_KEY, panelShown);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7461837)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7461837);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the flag makes a recreated dialog still refuse a duplicate show.
            panelShown = savedInstanceState.getBoolean(PANEL_IS_SHOW_KEY, false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 9186077)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 9186077);
            return;
        }
        // A null manager or an already shown panel makes the call do nothing. For example, two
        // quick show calls on one instance add it once, because the first sets panelShown.
        if (manager != null && !panelShown) {
            // The flag is set before the fragment is added, so a show call made while the
            // transaction is pending is also ignored.
            panelShown = true;
            // isResumed refers to this fragment's own state, which is false for an instance that
            // has not been added yet, so a first show takes the else branch.
            if (isResumed()) {
                super.show(manager, tag);
            } else {
                // not resumed: add the fragment without the state check of show()
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9773161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9773161);
            return;
        }
        // After the host has saved its state, a plain dismiss would throw IllegalStateException,
        // so a fragment that is not resumed uses dismissAllowingStateLoss.
        if (isResumed()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    public void setPrimaryClickListener(final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 16089979)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 16089979);
            return;
        }
        // Wraps the listener so that it runs first and the dialog is dismissed afterwards. The
        // listener must be non-null, because the wrapper calls it unconditionally.
        this.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        };
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        // Stored unwrapped, so the secondary buttons do not dismiss the dialog by themselves.
        this.secondaryClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 10136868)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 10136868);
            return;
        }
        // closeButton exists only after onCreateView, so call this afterwards.
        closeButton.setOnClickListener(listener);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 11271684)) {
            PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 11271684);
            return;
        }
        // Replaces the listener bound in onCreateView, including the dismissing wrapper from
        // setPrimaryClickListener, so this listener does not close the dialog unless it calls
        // dismiss itself.
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        bottomButton.setText(text);
        bottomButton.setOnClickListener(listener);
    }

    public void setLeftButton(@StringRes int resId, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{resId, listener}, this, changeQuickRedirect, 2275866)) {
            PatchProxy.accessDispatch(new Object[]{resId, listener}, this, changeQuickRedirect, 2275866);
            return;
        }
        leftButton.setText(resId);
        leftButton.setOnClickListener(listener);
        bottomButton.setText(resId);
        bottomButton.setOnClickListener(listener);
    }

    public void setLeftButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 11289808)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 11289808);
            return;
        }
        leftButton.setText(text);
        bottomButton.setText(text);
    }

    public void setLeftButtonVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 9928541)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, 9928541);
            return;
        }
        leftButton.setVisibility(visibility);
        bottomButton.setVisibility(visibility);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 13595015)) {
            PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 13595015);
            return;
        }
        // Replaces the secondary listener on both the horizontal and the vertical button.
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        topButton.setText(text);
        topButton.setOnClickListener(listener);
    }

    public void setRightButton(@StringRes int resId, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{resId, listener}, this, changeQuickRedirect, 6812373)) {
            PatchProxy.accessDispatch(new Object[]{resId, listener}, this, changeQuickRedirect, 6812373);
            return;
        }
        rightButton.setText(resId);
        rightButton.setOnClickListener(listener);
        topButton.setText(resId);
        topButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 13535924)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 13535924);
            return;
        }
        rightButton.setText(text);
        topButton.setText(text);
    }

    public void setRightButtonVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 13201697)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, 13201697);
            return;
        }
        rightButton.setVisibility(visibility);
        topButton.setVisibility(visibility);
    }

    public void setTitleText(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 594734)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 594734);
            return;
        }
        titleView.setText(resId);
        // Setting a title also makes the title and its bar visible, undoing an earlier
        // setCloseButtonVisibility(View.GONE) on the bar.
        titleView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 7276977)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 7276977);
            return;
        }
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setCloseButtonVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, 347815)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, 347815);
            return;
        }
        closeButton.setVisibility(visibility);
        // The visibility also applies to the whole title bar, so GONE hides the title as well.
        // Call setTitleText afterwards if the title should stay visible without the close button.
        titleBar.setVisibility(visibility);
    }

    public void showWithArguments(FragmentManager fm, String tag, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{fm, tag, bundle}, this, changeQuickRedirect, 2614071)) {
            PatchProxy.accessDispatch(new Object[]{fm, tag, bundle}, this, changeQuickRedirect, 2614071);
            return;
        }
        // A null bundle leaves any existing arguments in place.
        if (bundle != null) {
            setArguments(bundle);
        }
        show(fm, tag);
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    // 0 shows the horizontal button row, any other value the vertical one
    public void setButtonOrientation(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, 15791649)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, 15791649);
            return;
        }
        if (mode == 0) {
            buttonLayoutHorizontal.setVisibility(View.VISIBLE);
            buttonLayoutVertical.setVisibility(View.GONE);
        } else {
            buttonLayoutHorizontal.setVisibility(View.GONE);
            buttonLayoutVertical.setVisibility(View.VISIBLE);
        }
    }
}
