/*
 * Wraps a caller-supplied content view in a bottom panel dialog with a title bar, confirm and
 * close buttons, and loading and retry areas. The constructor inflates and wires every view once;
 * callers then set the content view, listeners and texts, and showDialog builds the dialog on its
 * first call, attaches the content view and shows the panel through the activity's fragment
 * manager. Button clicks and dialog lifecycle callbacks forward to listener fields that are read
 * at event time. showLoading, showRetryState and showContent toggle visibility so that exactly one
 * of the loading area, the retry area and the content area is shown.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.widget.QcscButton;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

/**
 * DatePickerPanel：基于BottomPanelDialog的日期选择面板
 * 包含loading、重试和内容三种展示状态
 */
public class DatePickerPanel {
    /**
     * Must be a FragmentActivity by the time showDialog runs, because showDialog casts it to get
     * the support fragment manager.
     */
    public Context context;
    public View contentView;
    /**
     * Root of the inflated layout; every other view field is found inside it, and it becomes the
     * dialog's content in showDialog.
     */
    public View pickerView;
    /**
     * Stays null until the first showDialog; a non-null value means the dialog exists and the
     * content view has been attached.
     */
    public BottomPanelDialog dialog;

    public LoadingHolder loadingHolder;
    public RetryHolder retryHolder;
    public FrameLayout contentContainer;

    //标题文字关联控件
    public View titleBar;
    public TextView titleText;
    public TextView subtitleText;

    //确认按钮关联控件
    public QcscButton confirmButton;
    //为回调预留的回调监听器
    public View.OnClickListener confirmListener;
    public View.OnClickListener closeListener;
    public View.OnClickListener retryListener;

    /**
     * Last value passed to setTitle or setSubtitle, with null stored as an empty string; initViews
     * reapplies these when they are non-empty.
     */
    public String title;
    public String subtitle;

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @SuppressWarnings("unused")
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Before the first showDialog the dialog is null, so this does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class LoadingHolder {
        public View view;
        public ProgressBar progressBar;
        public TextView messageView;
    }

    public class RetryHolder {
        public View view;
        public Button retryButton;
    }

    /**
     * Receives callbacks forwarded by the listener that showDialog installs on the dialog; it is
     * looked up on each callback, so it can be set after the dialog is built.
     */
    public BottomPanelDialog.LifecycleListener dialogListener;


    public DatePickerPanel(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor, when contentView, title and subtitle are still unset; showDialog
     * adds the content view on first show.
     */
    public final void initViews() {
        pickerView = LayoutInflater.from(context).inflate(R.layout.qcsc_view_date_picker_panel, null);
        contentContainer = pickerView.findViewById(R.id.fl_content);
        if (contentView != null) {
            contentContainer.addView(contentView);
        } else {
            // When called from the constructor the dialog is still null, so this branch has no
            // effect.
            dismissDialog();
        }

        titleBar = pickerView.findViewById(R.id.rl_title_bar);
        titleText = pickerView.findViewById(R.id.tv_title);
        // The subtitle is looked up inside the title bar, so hiding the bar in the loading and
        // retry states hides the subtitle as well.
        subtitleText = titleBar.findViewById(R.id.tv_title_sencond);

        confirmButton = pickerView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        ImageView closeButton = pickerView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });

        initLoadingView(pickerView);
        initRetryView(pickerView);
        // Applies a title set earlier; from the constructor none is set yet.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            setSubtitle(subtitle);
        }

    }

    /**
     * 初始化loading View
     *
     * @param rootView pickerView
     */
    public final void initLoadingView(View rootView) {
        View loadingView = rootView.findViewById(R.id.fl_data_loading);
        loadingHolder = new LoadingHolder();
        loadingHolder.view = loadingView;
        loadingHolder.progressBar = loadingView.findViewById(R.id.pb_simple_loading);
        loadingHolder.messageView = loadingView.findViewById(R.id.tv_simple_message);
        // The loading message is set only once, here; the state methods later change only
        // visibility.
        loadingHolder.messageView.setText(R.string.qcsc_library_loading);
    }

    /**
     * 初始化 retry View
     *
     * @param rootView pickerView
     */
    public final void initRetryView(View rootView) {
        retryHolder = new RetryHolder();
        View retryView = rootView.findViewById(R.id.rl_net_retry);
        retryHolder.view = retryView;
        retryHolder.retryButton = retryView.findViewById(R.id.btn_retry);
        retryHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });

    }


    public void setConfirmText(CharSequence text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    /**
     * Retry state shows only the retry area; the confirm button and the title bar are hidden so
     * that nothing can be confirmed without data.
     */
    public void showRetryState() {
        if (loadingHolder != null) {
            setViewVisibility(loadingHolder.view, View.GONE);
        }
        if (retryHolder != null) {
            setViewVisibility(retryHolder.view, View.VISIBLE);
        }
        if (contentContainer != null) {
            setViewVisibility(contentContainer, View.GONE);
        }

        setViewVisibility(confirmButton, View.GONE);
        setViewVisibility(titleBar, View.GONE);
    }

    /**
     * Loading state has the same layout as the retry state, but the loading area is shown instead
     * of the retry area.
     */
    public void showLoading() {
        if (loadingHolder != null) {
            setViewVisibility(loadingHolder.view, View.VISIBLE);
        }
        if (retryHolder != null) {
            setViewVisibility(retryHolder.view, View.GONE);
        }
        if (contentContainer != null) {
            setViewVisibility(contentContainer, View.GONE);
        }

        setViewVisibility(confirmButton, View.GONE);
        setViewVisibility(titleBar, View.GONE);
    }

    /**
     * Content state is the only state that shows the confirm button and the title bar.
     */
    public void showContent() {
        if (loadingHolder != null) {
            setViewVisibility(loadingHolder.view, View.GONE);
        }
        if (retryHolder != null) {
            setViewVisibility(retryHolder.view, View.GONE);
        }
        if (contentContainer != null) {
            setViewVisibility(contentContainer, View.VISIBLE);
        }

        setViewVisibility(confirmButton, View.VISIBLE);
        setViewVisibility(titleBar, View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void setSubtitleText(CharSequence text) {
        if (subtitleText != null) {
            // Unlike setSubtitle, this does not store the text.
            setSubtitleVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            subtitleText.setText(text);
        }
    }

    public void setSubtitle(String subtitle) {
        // The stored value is normalized, but the view receives the raw argument: for null, the
        // subtitle is hidden and its text is cleared.
        this.subtitle = subtitle != null ? subtitle : "";
        if (subtitleText != null) {
            setSubtitleVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            subtitleText.setText(subtitle);
        }
    }

    public void setSubtitleVisibility(int visibility) {
        if (subtitleText != null) {
            subtitleText.setVisibility(visibility);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleText != null) {
            titleText.setVisibility(visibility);
        }
    }

    /**
     * The title is made visible even for an empty string, which differs from the subtitle;
     * setTitle(null) stores an empty string and shows an empty title.
     */
    public void setTitle(String title) {
        this.title = title != null ? title : "";
        if (titleText != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares against the current visibility first, so a call with an unchanged value does not
     * call setVisibility.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Only the first call builds the dialog and attaches contentView, so a content view set after
     * that is never added. Later calls reuse the same dialog and only switch the state and show it
     * again under the given tag.
     */
    public void showDialog(String tag) {
        if (dialog == null) {
            // Reuses the views built in the constructor and only attaches the content view.
            if (contentView != null) {
                contentContainer.addView(contentView);
            }
            BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
            // The builder's own title is left empty and its title bar hidden because the inflated
            // layout supplies its own title bar; the height wraps the picker view.
            builder.setTitle("")
                    .setTitleBarHidden(true)
                    .setCloseHidden(false)
                    .setContentView(pickerView)
                    .setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog = builder.build();
            dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
                @Override
                public void onViewCreated2() {
                    if (dialogListener != null) {
                        dialogListener.onViewCreated2();
                    }
                }

                @Override
                public void onDestroyView() {
                    if (dialogListener != null) {
                        dialogListener.onDestroyView();
                    }
                }
            });
        }
        // Resets to the content state on every show, so a panel that was closed while in the
        // loading or retry state opens with content showing.
        showContent();
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), tag);
    }

    public QcscButton getConfirmButton() {
        return confirmButton;
    }

    public View getPickerView() {
        return pickerView;
    }

    public boolean isShowing() {
        // Returns false before the first showDialog, because no dialog exists yet.
        return dialog != null && dialog.isPanelShown();
    }

    /**
     * Only takes effect if it is called before the first showDialog, since showDialog attaches the
     * view only when it builds the dialog.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setDialogListener(BottomPanelDialog.LifecycleListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setConfirmListener(View.OnClickListener clickListener) {
        this.confirmListener = clickListener;
    }
}
