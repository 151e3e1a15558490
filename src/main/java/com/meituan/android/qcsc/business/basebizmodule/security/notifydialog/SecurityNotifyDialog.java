/*
 * Shows a security notice as a bottom panel that lists one tappable row per button in the notice
 * data and hides itself on a timer. showDialog stores the data, picks the timeout, builds or
 * reuses the panel, records the show time and starts the timer. A row tap goes through onClick to
 * reportClick, which passes the button's code, scheme, text and elapsed seconds to the listener
 * and then dismisses the panel. The timer, a row tap and dismiss all end in dismissDialog, which
 * clears the show time and cancels the timer.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.notifydialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneObserverHub;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityRefreshDataMonitor;
import com.meituan.android.qcsc.business.model.securityCenter.PopupButton;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 安全中心通知展示对话框。
 */
public class SecurityNotifyDialog implements android.view.View.OnClickListener {

    public static final int CODE_1 = 1;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    /** 对话框默认展示时长（秒），未指定时使用。*/
    public int delaySeconds = 300;
    /** 列表项容器。*/
    public LinearLayout groupLayout;
    /** 标题。*/
    public TextView titleView;
    /** 内容展示区域。*/
    public View contentView;

    /** 列表项点击监听器。*/
    public SecurityNotifyListener listener;
    /** 当前展示的数据。*/
    public SecurityNotifyData notifyData;
    /** 展示时间戳，用于计算展示时长。*/
    public long showTimeMillis;
    /** 自动隐藏定时器。*/
    public Subscription timerSubscription;
    /** 半屏 Panel。*/
    public BottomPanelDialog dialog;

    /**
     * 找到按钮为对应code的item对象
     */
    public final PopupButton findItemByCode(int code) {
        // Returns null before any data is shown or when the data has no info block.
        if (notifyData == null || notifyData.info == null) {
            return null;
        }
        PopupButton target = null;
        List<PopupButton> items = notifyData.info.buttons;
        if (items != null && !items.isEmpty()) {
            // The first button with a matching code wins, so a duplicate code later in the list is
            // never returned.
            for (PopupButton item : notifyData.info.buttons) {
                if (item.code == code) {
                    target = item;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * 获取按钮中描述符
     */
    public final String getItemDescription(int code) {
        PopupButton item = findItemByCode(code);
        // A missing button yields an empty string rather than null, so the listener never receives
        // null for scheme or text.
        return item != null ? item.scheme : "";
    }

    /**
     * 根据 code 获取按钮标题。
     */
    public final String getItemTitle(int code) {
        PopupButton item = findItemByCode(code);
        return item != null ? item.text : "";
    }

    /**
     * 取消自动隐藏定时器。
     */
    public final void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * 对话框未收起之前点击回调
     */
    public final void reportClick(int code) {
        if (listener != null) {
            int staySeconds = 0;
            // Elapsed time is truncated to whole seconds: a tap 2,500 ms after showing reports 2.
            if (showTimeMillis > 0) {
                staySeconds = (int) ((System.currentTimeMillis() - showTimeMillis) / 1000);
            }
            // The listener runs before dismissDialog, because dismissDialog resets showTimeMillis
            // and the panel is still open during the callback.
            listener.onItemClick(notifyData, code, getItemDescription(code), getItemTitle(code), staySeconds);
        }
        dismissDialog();
    }

    /**
     * Requires notifyData and its info to be non-null; showDialog checks both before calling this.
     * Each call inflates a fresh content view, so rows from earlier data are not carried over.
     */
    public final void inflateViews(Context context) {
        // 展示view
        contentView = LayoutInflater.from(context).inflate(R.layout.qcsc_dialog_security_notify_global, null);
        // 组件布局
        groupLayout = (LinearLayout) contentView.findViewById(R.id.ly_security_notify_group);
        // 标题
        titleView = (TextView) contentView.findViewById(R.id.tv_security_notify_title);

        // 标题不为空
        if (!TextUtils.isEmpty(notifyData.info.title)) {
            titleView.setText(notifyData.info.title);
        }

        List<PopupButton> items = notifyData.info.buttons;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PopupButton item = items.get(i);
                SecurityNotifyItemView itemView = new SecurityNotifyItemView(context);
                // The last flag is true only for the final row, for example index 2 of a
                // three-button list.
                itemView.bind(item.code, item.text, item.highLight, i == items.size() - 1);
                groupLayout.addView(itemView);
                // The code is stored as the tag so onClick can recover which button was tapped.
                itemView.setTag(item.code);
                itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Integer tag = (Integer) v.getTag();
        // reportClick already dismisses the panel, so the refresh notifications below are sent
        // after it is closed.
        reportClick(tag);
        // 通知安全中心控件重新拉取内容
        SecurityRefreshDataMonitor.getInstance().notifyListeners();
        // 通知行中图标重新拉取内容
        SceneObserverHub.getInstance().notifyObservers();
    }

    /**
     * {@link SecurityNotifyDialog}点击事件监听器。
     */
    public interface SecurityNotifyListener {

        /**
         * 列表项点击回调。
         *
         * @param data 当前展示的数据。
         * @param code 列表项 code。
         * @param scheme 列表项描述。
         * @param text 列表项文案。
         * @param duration 展示时长（秒）。
         */
        void onItemClick(SecurityNotifyData data, int code, String scheme, String text, int duration);
    }


    /**
     * 弹出对话框并展示已提供的内容，同时启动定时隐藏。
     *
     * @param activity FragmentActivity。
     * @param data 待展示的数据。
     */
    public void showDialog(FragmentActivity activity, SecurityNotifyData data) {
        // Returns without effect when the panel is already added, so a second call cannot stack
        // another panel or restart the timer.
        if (!IntentUtils.isActivityAlive(activity)
                || data == null || data.info == null ||
                (dialog != null && dialog.isAdded())) {
            return;
        }
        // This is a reference comparison, so an equal but separate data object still counts as
        // changed and rebuilds the views.
        boolean dataChanged = notifyData != data;
        notifyData = data;

        // A timeout of zero or less falls back to the default of 300 seconds.
        delaySeconds = 300;
        // Resetting first stops an earlier timeout from carrying over: after a show with 60
        // seconds, data with a timeout of 0 gets 300, not 60.
        setDelaySeconds(notifyData.timeoutSeconds);

        // 没有初始化组件或数据已变化
        if (dialog == null || dataChanged) {
            // Views are rebuilt whenever different data is shown; the same data reuses the
            // existing panel.
            inflateViews(activity);
            dialog = new BottomPanelDialog.PanelBuilder()
                    .setDialogHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setContentView(contentView)
                    .setTitleBarHidden(true)
                    .setShowOnResume(false)
                    .setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
                        @Override
                        public void onViewCreated2() {

                        }

                        @Override
                        public void onDestroyView() {
                            // Cancelling here stops a pending timer from firing dismissDialog
                            // after the panel's view has been destroyed.
                            releaseTimer(SecurityNotifyDialog.this);
                        }
                    })
                    .build();

            // Set only when the panel is built, so a reused panel keeps this setting from when it
            // was built.
            dialog.setCancelable(false);
        }
        dialog.show(activity.getSupportFragmentManager(), "security_notify");
        // 记录展示时间
        showTimeMillis = System.currentTimeMillis();
        // 开启定时器
        startAutoDismissTimer();
    }

    public static void releaseTimer(SecurityNotifyDialog dialog) {
        dialog.cancelTimer();
    }

    /**
     * 启动自动消失的定时器。
     */
    public final void startAutoDismissTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        // The timer emits once after delaySeconds and is observed on the main thread, where
        // dismissDialog touches the panel. Errors go to onTimerError, which ignores them.
        timerSubscription = Observable
                .timer(delaySeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> SecurityNotifyDialog.this.onTimerFired(aLong),
                        throwable -> SecurityNotifyDialog.onTimerError(throwable));
    }

    public final void dismissDialog() {
        // Cleared first so any later reportClick reports 0 seconds instead of the time since this
        // show.
        showTimeMillis = 0L;
        if (dialog != null) {
            dialog.dismiss();
        }
        cancelTimer();
    }

    private void onTimerFired(Long aLong) {
        dismissDialog();
    }

    public static void onTimerError(Throwable throwable) {
        // 忽略定时器异常。
    }

    /**
     * 收起安全中心对话框
     */
    public void dismiss() {
        dismissDialog();
    }

    /**
     * 当前对话框的显示状态。
     *
     * @return true 表示对话框正在展示，false 表示未展示。
     */
    public boolean isShowing() {
        // False until showDialog has built a panel at least once.
        return dialog != null && dialog.isPanelShown();
    }

    /**
     * 设置列表项点击监听。
     *
     * @param listener 回调监听。
     */
    public void setListener(SecurityNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * 设置对话框隐藏的延迟时间（秒）。
     *
     * @param seconds 时间（秒），大于 0 时生效。
     */
    public void setDelaySeconds(int seconds) {
        // Zero or negative values are ignored and leave the current delay unchanged.
        if (seconds > 0) {
            this.delaySeconds = seconds;
        }
    }
}
