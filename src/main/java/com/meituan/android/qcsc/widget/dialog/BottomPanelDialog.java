/*
 * Shows caller-supplied content in a dialog pinned to the bottom of the screen, with an optional
 * title bar, a subtitle, and one close button on either the left or the right. PanelBuilder
 * gathers the options and copies them into a new panel through its setters. onCreateView then
 * reads those fields to build the views, and onActivityCreated sizes the window. Setters called
 * after that also update the live views, because each one checks whether its view is non-null.
 * panelShown is set by show(), cleared in onDestroyView and kept across state saves, so a panel
 * that is already showing ignores further show() calls.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;

public class BottomPanelDialog extends DialogFragment {

    /**
     * Bundle key for panelShown. onSaveInstanceState writes it, and both onViewCreated and
     * onViewStateRestored read it back.
     */
    public static final String SHOW_STATE_KEY = "qcsc_panel_is_show";

    /**
     * Called by either close button's click handler just before the panel dismisses itself. A tap
     * outside the panel and the back key do not call it.
     */
    public interface CloseListener {
        void close();
    }

    /**
     * onViewCreated2 runs at the end of onViewCreated, after panelShown has been restored.
     * onDestroyView runs after the content view has been detached from its container.
     */
    public interface LifecycleListener {
        void onViewCreated2();

        void onDestroyView();
    }

    /**
     * Its public fields hold the defaults; build() pushes every field into a fresh panel, so one
     * builder can produce several panels with the same settings.
     */
    public static class PanelBuilder {

        /**
         * -1 means no resource, so build() uses the string title instead.
         */
        public int titleRes = -1;
        public String title;
        public int closeIconRes = -1;
        public boolean outsideTouchCancelable = true;
        public boolean closeHidden;
        public View contentView;
        /**
         * Integer.MIN_VALUE marks "not set"; onActivityCreated then falls back to a height from
         * ScreenUtils.dp2px of 284.
         */
        public int dialogHeight = Integer.MIN_VALUE;
        public CloseListener closeListener;
        public LifecycleListener lifecycleListener;
        public boolean showOnResume = true;
        public CharSequence subTitle;
        public boolean titleBarHidden;
        public boolean rightCloseMode;

        public BottomPanelDialog build() {

            BottomPanelDialog panel = new BottomPanelDialog();

            // A title resource takes priority over a string. With neither set, setTitle(null)
            // leaves title null and titleRes at -1, so onCreateView sets no text.
            if (titleRes == -1) {
                panel.setTitle(title);
            } else {
                panel.setTitleRes(titleRes);
            }

            panel.setSubTitle(subTitle);

            panel.setRightCloseMode(rightCloseMode);
            panel.setCloseListener(closeListener);
            panel.setLifecycleListener(lifecycleListener);
            // This only stores the view. The view is attached when onCreateView runs.
            panel.setPendingContent(contentView);
            panel.setCloseIcon(closeIconRes);
            panel.setDialogHeight(dialogHeight);
            panel.setTitleBarHidden(titleBarHidden);
            panel.setCloseHidden(closeHidden);
            panel.setShowOnResume(showOnResume);
            panel.setCancelableOnTouchOutside(outsideTouchCancelable);

            return panel;
        }

        /**
         * setTitleRes and setTitle clear each other, so whichever was called last decides the
         * title.
         */
        public PanelBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            title = null;
            return this;
        }

        public PanelBuilder setTitle(String title) {
            this.title = title;
            titleRes = -1;
            return this;
        }

        public PanelBuilder setCloseIcon(int closeIconRes) {
            this.closeIconRes = closeIconRes;
            return this;
        }

        public PanelBuilder setOutsideTouchCancelable(boolean outsideTouchCancelable) {
            this.outsideTouchCancelable = outsideTouchCancelable;
            return this;
        }

        public PanelBuilder setCloseHidden(boolean closeHidden) {
            this.closeHidden = closeHidden;
            return this;
        }

        public PanelBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PanelBuilder setDialogHeight(int height) {
            this.dialogHeight = height;
            return this;
        }

        public PanelBuilder setCloseListener(CloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        public PanelBuilder setLifecycleListener(LifecycleListener l) {
            lifecycleListener = l;
            return this;
        }

        public PanelBuilder setShowOnResume(boolean showOnResume) {
            this.showOnResume = showOnResume;
            return this;
        }

        public PanelBuilder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public PanelBuilder setTitleBarHidden(boolean titleBarHidden) {
            this.titleBarHidden = titleBarHidden;
            return this;
        }

        public PanelBuilder setRightCloseMode(boolean rightCloseMode) {
            this.rightCloseMode = rightCloseMode;
            return this;
        }

        /**
         * The content view brings its own title and close button, so the panel's title bar is
         * hidden.
         */
        public PanelBuilder setUseCustomView(boolean useCustomView) {
            // Because this writes the same field as setTitleBarHidden, whichever of the two is
            // called last wins.
            this.titleBarHidden = useCustomView;
            return this;
        }
    }

    public CloseListener closeListener;
    public LifecycleListener lifecycleListener;

    public int closeIconRes = -1;
    /**
     * Defaults to 0 here, while the builder uses -1. onCreateView only uses titleRes when it is
     * greater than 0, so both values mean "no resource".
     */
    public int titleRes;
    public String title;
    public boolean closeHidden;
    public boolean titleBarHidden;
    public CharSequence subTitle;

    public boolean cancelableOnTouchOutside;
    public View contentView;
    public int dialogHeight = Integer.MIN_VALUE;
    public boolean rightCloseMode;

    /**
     * -1 means no colour has been requested, and onCreateView then leaves the layout's own
     * background.
     */
    public int backgroundColor = -1;

    /**
     * True from show() until onDestroyView; show() uses it to reject a second show.
     */
    public boolean panelShown;
    public boolean showOnResume = true;

    public LinearLayout rootLayout;
    public RelativeLayout titleBar;
    public FrameLayout contentContainer;
    public ImageView leftCloseButton;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView rightCloseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown inline, without a dialog (see setShowsDialog): there is no window to set up.
        if (!getShowsDialog()) {
            return;
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: if dialogHeight was never set it is still MIN_VALUE, so the height becomes
        // dp2px(284); a value of 600 is used as-is.
        attr.height = dialogHeight == Integer.MIN_VALUE ? ScreenUtils.dp2px(getContext(), 284.0F) : dialogHeight;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setWindowAnimations(WidgetResources.Style.QcscBottomDialogAnim);

        // A panel the framework recreates from saved state starts with its fields at their
        // defaults, so it has no content and closes itself straight away.
        if (contentView == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog, because that call builds the dialog
        // with the theme the style selects.
        setStyle(STYLE_NORMAL, WidgetResources.Style.QcscBottomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This field is read only here. Changing it after the dialog exists does not change the
        // dialog's outside-touch behaviour.
        dialog.setCanceledOnTouchOutside(this.cancelableOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window, not the root's layout params, decides the
        // panel's size.
        View v = inflater.inflate(WidgetResources.Layout.qcsc_dialog_container_bottom, null);

        rootLayout = (LinearLayout) v.findViewById(WidgetResources.Id.ly_bottom_dialog_root_view);
        titleBar = (RelativeLayout) v.findViewById(WidgetResources.Id.rl_title_bar);
        contentContainer = (FrameLayout) v.findViewById(WidgetResources.Id.fl_content);
        titleView = (TextView) v.findViewById(WidgetResources.Id.tv_title);
        subTitleView = (TextView) v.findViewById(WidgetResources.Id.tv_sub_title);
        leftCloseButton = (ImageView) v.findViewById(WidgetResources.Id.btn_close_left);
        rightCloseButton = (ImageView) v.findViewById(WidgetResources.Id.btn_close_right);

        if (backgroundColor != -1) {
            rootLayout.setBackgroundColor(backgroundColor);
        }

        // A view can have only one parent. onDestroyView empties the container so the same
        // contentView can be added again the next time the view is created.
        if (contentView != null) {
            contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);

        // Only one close button is ever visible: the one for the current mode, unless closeHidden
        // hides it too.
        if (rightCloseMode) {
            rightCloseButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
            leftCloseButton.setVisibility(View.GONE);
        } else {
            if (leftCloseButton != null) {
                leftCloseButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
            }
            if (rightCloseButton != null) {
                rightCloseButton.setVisibility(View.GONE);
            }
        }
        // The default of -1 keeps the icon from the layout.
        if (closeIconRes > 0) {
            if (rightCloseMode) {
                rightCloseButton.setImageResource(closeIconRes);
            } else {
                leftCloseButton.setImageResource(closeIconRes);
            }
        }

        // A non-null string title wins over a resource.
        if (title != null) {
            titleView.setText(title);
        } else if (titleRes > 0) {
            titleView.setText(titleRes);
        }

        if (subTitleView != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setText(subTitle);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }

        if (null != leftCloseButton) {
            // Both buttons behave alike: notify the listener first, then dismiss.
            leftCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.close();
                    }

                    dismiss();
                }
            });
        }

        if (null != rightCloseButton) {
            rightCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.close();
                    }

                    dismiss();
                }
            });
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so a later show() call on the same instance is no longer blocked.
        panelShown = false;
        // Without this, contentView would keep this container as its parent, and re-adding it
        // would throw.
        if (contentContainer != null && contentView != null) {
            contentContainer.removeAllViews();
        }
        if (lifecycleListener != null) {
            lifecycleListener.onDestroyView();
        }
    }

    @Override
    public void dismiss() {
        // Before the fragment resumes, or after its state has been saved, a normal dismiss can
        // throw. The state-loss variant avoids that.
        if (isResumed()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != savedInstanceState) {
            panelShown = savedInstanceState.getBoolean(SHOW_STATE_KEY, false);
        }

        if (null != lifecycleListener) {
            lifecycleListener.onViewCreated2();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when true; a missing key reads back as false.
        if (panelShown && null != outState) {
            outState.putBoolean(SHOW_STATE_KEY, panelShown);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (null != savedInstanceState) {
            panelShown = savedInstanceState.getBoolean(SHOW_STATE_KEY, false);
        }
    }

    /**
     * Example: calling show twice in a row makes the second call return here, because panelShown
     * was set by the first call before any transaction ran.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (panelShown) {
            return;
        }

        panelShown = true;

        // A panel that has not been added yet is not resumed, so a first show normally goes
        // through the branch that commits with state loss allowed. This works even after the host
        // has saved its state.
        if (isResumed()) {
            super.show(manager, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * Needs the view to exist already, because contentContainer is null before onCreateView.
     * Before that point, use setPendingContent or setContentLayout, which only store the view.
     */
    public void setContentView(View contentView) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.contentView = contentView;
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setPendingContent(View contentView) {
        this.contentView = contentView;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    /**
     * Resizes a window that is already showing. It relies on getDialog() being non-null, which
     * holds only after onCreateDialog when the panel is shown as a dialog.
     */
    public void applyHeight(int height) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = height;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setLifecycleListener(LifecycleListener l) {
        lifecycleListener = l;
    }

    public void setShowOnResume(boolean showOnResume) {
        this.showOnResume = showOnResume;
    }

    /**
     * Stores the colour so onCreateView applies it if the view does not exist yet.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Unlike onCreateView, this applies the resource to a live view without checking that it is
     * greater than 0.
     */
    public void setTitleRes(int titleRes) {
        title = null;
        this.titleRes = titleRes;
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        titleRes = -1;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The colour is not stored. It needs titleView to exist, and it is lost when the view is
     * recreated.
     */
    public void setTitleColor(@ColorRes int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        if (subTitleView != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setText(subTitle);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleBarHidden(boolean titleBarHidden) {
        this.titleBarHidden = titleBarHidden;
        if (titleBar != null) {
            titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;

        // Only the button for the current mode is touched, so call setRightCloseMode first.
        if (rightCloseMode) {
            if (rightCloseButton != null) {
                rightCloseButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
            }
        } else {
            if (leftCloseButton != null) {
                leftCloseButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Unlike onCreateView, this applies the icon even when iconRes is 0 or less.
     */
    public void setCloseIcon(int iconRes) {
        closeIconRes = iconRes;
        if (rightCloseMode) {
            if (rightCloseButton != null) {
                rightCloseButton.setImageResource(iconRes);
            }
        } else {
            if (leftCloseButton != null) {
                leftCloseButton.setImageResource(iconRes);
            }
        }
    }

    /**
     * Only stores the flag. onCreateView and the close setters read it, so changing it after the
     * view exists does not switch which button is visible.
     */
    public void setRightCloseMode(boolean rightCloseMode) {
        this.rightCloseMode = rightCloseMode;
    }

    /**
     * The view shown in the panel's content area; set it before the view is created.
     */
    public void setContentLayout(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Whether back and a tap outside close the panel.
     */
    public void setCancelEnabled(boolean enabled) {
        this.cancelableOnTouchOutside = enabled;
        // setCancelable also covers the back key, while the stored flag only reaches the dialog
        // when onCreateDialog runs.
        setCancelable(enabled);
    }
}
