/*
 * Shows a caller-supplied content view in a full-width window pinned to the bottom of the screen,
 * under an optional title bar with a close button. Settings are kept in fields through setters,
 * called directly or by the nested Builder, before the dialog is shown. onCreateDialog,
 * onCreateView and onStart then apply those fields to the dialog, the inflated layout and the
 * window. Setters called after the view exists also update the live views. A shown flag is kept
 * across recreation through the instance state bundle and cleared in onDestroyView, so a second
 * show call on a showing instance does nothing.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.DisplayUtils;

/**
 * 从底部弹出的对话框，带标题栏和关闭按钮（支持自定义图标）
 */
public class QcscBottomDialog extends DialogFragment {

    private DismissListener dismissListener;
    private CloseListener closeListener;
    private QcscDialog.DialogListener dialogListener;
    private String title;
    private int titleResId;
    /**
     * -1 means no custom icon, and onCreateView only applies values above zero, so the layout's
     * own close image stays.
     */
    private int iconResId = -1;
    /**
     * Held only in this field and never written to the instance state, so after the fragment is
     * recreated it is null.
     */
    private View contentView;
    /**
     * Integer.MIN_VALUE marks the height as unset; any other value, including the MATCH_PARENT and
     * WRAP_CONTENT constants, is passed to the window unchanged in onStart.
     */
    private int height = Integer.MIN_VALUE;
    private boolean titleBarHidden;
    private boolean closeButtonHidden;
    /**
     * True from a show call until the view is destroyed; show returns early while it is set.
     */
    private boolean shown = false;
    private boolean cancelOnTouchOutside = false;
    private RelativeLayout titleBar;
    private ViewGroup contentContainer;
    private TextView titleView;
    private ImageView closeButton;

    public QcscBottomDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment has no content view, so it closes itself instead of showing an
        // empty panel.
        if (contentView == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before the dialog is built, so getTheme on the lines below returns the
        // bottom dialog style.
        setStyle(STYLE_NORMAL, AppResources.StyleRes.QcscBottomDialog);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            QcscDialog dialog = new QcscDialog(activity, getTheme());
            // The outside-touch flag and listener are read only here, so setCancelOnTouchOutside
            // has no effect once the dialog exists; setDialogListener also reaches an existing
            // dialog through getDialog.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setDialogListener(dialogListener);
            return dialog;
        }
        // Without an activity the default Dialog is returned, and it gets neither setting.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            Context context = getContext();
            if (window != null && context != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                // Width always fills the screen; an unset height becomes 284dp converted to pixels
                // for the current context.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                //如果height没定义,按默认284dp高度处理
                params.height = height == Integer.MIN_VALUE ?
                        DisplayUtils.dip2px(context, 284.0f) : height;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
                window.setWindowAnimations(AppResources.StyleRes.QcscBottomDialogAnim);

                // For a wrap-content height the window background is made transparent and the
                // layout applied again, so the window shrinks to its content; other heights keep
                // the theme background.
                if (params.height == WindowManager.LayoutParams.WRAP_CONTENT) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(params.width, params.height);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(AppResources.LayoutRes.qcsc_layout_bottom_dialog, container, false);
        titleBar = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_title_bar);
        contentContainer = (ViewGroup) view.findViewById(AppResources.IdRes.fl_content);
        titleView = (TextView) view.findViewById(AppResources.IdRes.tv_title);
        closeButton = (ImageView) view.findViewById(AppResources.IdRes.btn_close);

        if (contentView != null) {
            // The content fills the container's width and takes its own height.
            contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(closeButtonHidden ? View.GONE : View.VISIBLE);
        // Only a positive resource id replaces the close image, so the Builder default of -1
        // leaves the layout's image.
        if (iconResId > 0) {
            closeButton.setImageResource(iconResId);
        }

        // A non-null string wins over a resource id; setTitle and setTitleResId each clear the
        // other, so the most recent call decides.
        if (title != null) {
            titleView.setText(title);
        } else if (titleResId > 0) {
            titleView.setText(titleResId);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getCloseListener() != null) {
                    getCloseListener();
                }
                // Closing goes through the overridden dismiss, which picks the state-loss variant
                // when the fragment is not resumed.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the key written by onSaveInstanceState; a missing key yields false.
            shown = savedInstanceState.getBoolean("qcsc_panel_is_show", false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (shown) {
            return;
        }

        shown = true;
        // isResumed refers to this fragment; when it is false the fragment is added by a manual
        // transaction committed with commitAllowingStateLoss, which does not throw after the
        // manager has saved its state, unlike the commit inside super.show.
        if (isResumed()) {
            super.show(manager, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public final void setCancelOnTouchOutside(boolean enable) {
        this.cancelOnTouchOutside = enable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only while shown is true, and a missing key restores as false.
        if (shown && outState != null) {
            outState.putBoolean("qcsc_panel_is_show", shown);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            shown = savedInstanceState.getBoolean("qcsc_panel_is_show", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the same instance be shown again later.
        shown = false;
        if (contentContainer != null && contentView != null) {
            // Detaching the content view lets it be added to a new container when the view is
            // recreated; Android rejects adding a view that still has a parent.
            contentContainer.removeAllViews();
        }
    }

    @Override
    public void dismiss() {
        // A resumed fragment dismisses normally; otherwise the state-loss variant is used, and
        // with no fragment manager nothing happens.
        if (isResumed()) {
            super.dismiss();
        } else if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public final void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private CloseListener getCloseListener() {
        return closeListener;
    }

    public final void setTitle(String title) {
        this.title = title;
        // Resetting the resource id makes onCreateView use the string.
        this.titleResId = -1;
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }
    }

    public final void setTitleResId(int resId) {
        // Clearing the string lets onCreateView fall through to the resource id.
        this.title = null;
        this.titleResId = resId;
        if (this.titleView != null) {
            this.titleView.setText(this.titleResId);
        }
    }

    public final void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setTitleBarHidden(boolean hidden) {
        this.titleBarHidden = hidden;
        if (titleBar != null) {
            titleBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public final void setIconResId(int iconResId) {
        // Before onCreateView this only stores the id; afterwards it also updates the visible
        // button.
        this.iconResId = iconResId;
        if (closeButton != null) {
            closeButton.setImageResource(iconResId);
        }
    }

    public final void setCloseButtonHidden(boolean hidden) {
        this.closeButtonHidden = hidden;
        if (closeButton != null) {
            closeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public final void setDialogListener(QcscDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
        // getDialog is null before onCreateDialog runs; the stored listener is then applied there.
        Dialog dialog = getDialog();
        if (dialog instanceof QcscDialog) {
            ((QcscDialog) dialog).setDialogListener(dialogListener);
        }
    }

    /**
     * 关闭按钮的事件处理Listener。
     */
    public static interface CloseListener {
    }

    public static interface DismissListener {
    }

    /**
     * {@link com.meituan.android.qcsc.business.widget.dialog.QcscBottomDialog}的创建者类。
     */
    public static final class Builder {
        private String title;
        private View contentView;
        private int titleResId;
        private boolean cancelOnTouchOutside;
        private boolean closeButtonHidden;
        private int iconResId;
        private CloseListener closeListener;
        private DismissListener dismissListener;
        private int height;

        /**
         * 创建默认的QcscBottomDialog.Builder。
         */
        public Builder() {
            // These defaults match the fragment's own unset markers, so a bare build leaves the
            // title resource, icon and height unset.
            this.titleResId = -1;
            this.height = Integer.MIN_VALUE;
            this.iconResId = -1;
        }

        public Builder setTitle(String strTitle) {
            this.title = strTitle;
            // A string title clears any resource id, so build passes the string to setTitle.
            this.titleResId = -1;
            return this;
        }


        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCloseButtonHidden(boolean closeButtonHidden) {
            this.closeButtonHidden = closeButtonHidden;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }


        /**
         * 根据此Builder配置创建一个{@link QcscBottomDialog}实例。
         *
         * @return 创建的实例。
         */
        public QcscBottomDialog build() {
            QcscBottomDialog dialog = new QcscBottomDialog();

            // -1 selects the string title, even when it is null.
            if (titleResId == -1) {
                dialog.setTitle(title);
            } else {
                dialog.setTitleResId(titleResId);
            }
            dialog.setCloseListener(closeListener);
            dialog.setDismissListener(dismissListener);
            dialog.setContentView(contentView);
            dialog.setIconResId(iconResId);
            dialog.setHeight(height);
            // Dialogs from this Builder always show the title bar.
            dialog.setTitleBarHidden(false);
            dialog.setCloseButtonHidden(closeButtonHidden);
            // The flag is stored before onCreateDialog runs, so it reaches the dialog.
            dialog.setCancelOnTouchOutside(cancelOnTouchOutside);

            return dialog;
        }
    }

}
