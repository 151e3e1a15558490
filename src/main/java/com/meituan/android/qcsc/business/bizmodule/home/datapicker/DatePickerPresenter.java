/*
 * Runs a bottom-panel dialog with three wheel pickers (day, hour, minute) for choosing a
 * reservation time, and reports the result or a close to a DateSelectListener. A caller sets
 * options through the setters and then calls show or showWithType. That inflates the views once,
 * opens the panel, and requests the reservable time window from IConfigService on an IO thread.
 * The response becomes a PickerConfig handed to DatePickerHelper, which holds the selection that
 * wheel events update. Confirm and close both end in release, which dismisses the panel, cancels
 * the pending request and unregisters from ScreenChangeNotifier. Every method first asks
 * PatchProxy.isSupport and, when true, returns through PatchProxy.accessDispatch without running
 * its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.datapicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.DatePickerPanel;
import com.meituan.android.qcsc.business.model.config.ReserveTime;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The constructor registers the presenter with ScreenChangeNotifier so it can re-layout on
 * configuration changes; release removes it again.
 */
public class DatePickerPresenter implements ScreenChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Settings built from a reserve-time response and passed to DatePickerHelper.setConfig;
     * intervalMinutes is whole minutes derived from a millisecond interval.
     */
    public static class PickerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int pickerType;
        public int intervalMinutes;
        public long currentTime;
        public long serverTime;
        public long reserveStart;
        public long reserveEnd;
        public boolean callForOther;
        public boolean isSend;
        public boolean isInstant;

        public PickerConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8280546)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8280546);
                return;
            }
            // Defaults for a fresh config are pickerType 1 and a 10-minute step, while isInstant
            // and all times keep false and 0; requestReserveTime overwrites the interval and times
            // but leaves pickerType at 1.
            pickerType = 1;
            intervalMinutes = 10;
            callForOther = false;
            isSend = false;
        }
    }

    /**
     * Held weakly so an open picker does not keep the activity reachable; get() returns null once
     * the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    public View contentView;
    public WheelPicker dayPicker;
    public WheelPicker hourPicker;
    public WheelPicker minutePicker;
    /**
     * Holds the wheel data and current selection; getSelectedTime, isTimeValid and notifySelected
     * all read from it, and setConfig reaches it only after a successful reserve-time response.
     */
    public DatePickerHelper pickerHelper;
    public DatePickerPanel panel;
    public DateSelectListener listener;

    /**
     * Initial time given to show, copied into PickerConfig.currentTime when the response arrives;
     * showDefault passes 0.
     */
    public long reserveTimeMillis;
    public PickerConfig config;
    public int serviceType;
    public boolean isForOther;// 为谁叫车
    public String eventTag;
    /**
     * The in-flight reserve-time request, replaced on each requestReserveTime and unsubscribed by
     * release so a late response cannot update a dismissed panel.
     */
    public Subscription subscription;
    public boolean pendingFlag;
    public boolean showCallForOtherTitle;

    /**
     * Set only by showWithType, where 2 forces the call-for-other title in buildEventParams; show
     * does not reset it, so a later plain show keeps the previous value.
     */
    public int callForType = 0;

    /**
     * onSelected gets DatePickerHelper.getResultTime on confirm; onClose fires only from the close
     * button.
     */
    public interface DateSelectListener {
        void onSelected(long time);

        void onClose();
    }

    /**
     * Told the picked length of time (the flight picker).
     */
    public interface TimePickListener {
        void onTimePicked(long duration);

        void onClose();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, 12189532)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, 12189532);
            return;
        }
        // contentView stays null until the first show, so a configuration change before that does
        // nothing.
        if (contentView != null) {
            contentView.requestLayout();
        }
    }

    public long getSelectedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1024123)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1024123);
        }
        return pickerHelper.getSelectedTime();
    }

    public boolean isPanelShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4462928)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4462928);
        }
        // False when initPickers has never run and no panel exists.
        return panel != null && panel.isShowing();
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16235087)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16235087);
            return;
        }
        // Panel and subscription are null-checked, so this can run before show has created them.
        if (panel != null) {
            panel.dismissDialog();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // After this the presenter gets no more configuration changes; show does not register it
        // again.
        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    public boolean isTimeValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9126700)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9126700);
        }
        return pickerHelper.isTimeValid();
    }

    /**
     * Builds the views and wires every listener; show calls it only while contentView is null, so
     * the panel, wheels and listeners are created once and reused across later shows.
     */
    public final void initPickers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7170161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7170161);
            return;
        }

        // Inflated with no parent because the panel receives it through setContentView.
        contentView = LayoutInflater.from(activityRef.get())
                .inflate(AppResources.LayoutRes2.qcsc_view_date_picker, null);
        dayPicker = (WheelPicker) contentView.findViewById(AppResources.IdRes2.view_day);
        hourPicker = (WheelPicker) contentView.findViewById(AppResources.IdRes2.view_hour);
        minutePicker = (WheelPicker) contentView.findViewById(AppResources.IdRes2.view_min);

        panel = new DatePickerPanel(activityRef.get());
        panel.setContentView(contentView);
        // Confirm hands the result to the listener before logging and releasing; onClose is not
        // called on this path.
        panel.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelected();
                if (eventTag != null && !eventTag.isEmpty()) {
                    LxReporter.reportClick(eventTag, "b_qcs_n7lrka7p_mc", buildEventParams());
                }
                release();
            }
        });
        // Close logs, releases, then calls onClose; onSelected is not called on this path.
        panel.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventTag != null && !eventTag.isEmpty()) {
                    LxReporter.reportClick(eventTag, "b_qcs_iz4enigw_mc", buildEventParams());
                }
                release();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        panel.setDialogListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {
                // empty impl.
            }

            @Override
            public void onDestroyView() {
                // empty impl.
            }
        });
        // Retry reissues the request, which shows loading again and cancels any earlier
        // subscription.
        panel.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReserveTime();
            }
        });

        // Each wheel forwards only its selected index to the helper; scroll and scroll-state
        // callbacks are ignored.
        dayPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i) {
                pickerHelper.onDaySelected(i);
            }

            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        hourPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i) {
                pickerHelper.onHourSelected(i);
            }

            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        minutePicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i) {
                pickerHelper.onMinuteSelected(i);
            }

            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Builds analytics params with at most one "title" key, where each later check overwrites the
     * earlier one. Example: serviceType 4 with callForType 2 first stores the service-type label,
     * then replaces it with the call-for-other label. With serviceType 1 and neither flag set, the
     * map stays empty.
     */
    public Map buildEventParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16453995)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16453995);
        }
        Map params = new HashMap<>();
        if (serviceType == 4) {
            params.put("title", "送机");
        } else if (serviceType == 2) {
            params.put("title", "预约");
        }
        if (callForType == 2) {
            params.put("title", "代叫");
        }
        if (showCallForOtherTitle) {
            params.put("title", "代叫");
        }
        return params;
    }


    public final void notifySelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4746543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4746543);
            return;
        }
        // Does nothing without a listener; the time is read from the helper at the moment of
        // confirmation.
        if (listener != null) {
            listener.onSelected(pickerHelper.getResultTime());
        }
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. The helper is
     * created with this presenter before any view exists.
     */
    public DatePickerPresenter(@NonNull Context context, int mode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, 6438864)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, 6438864);
            return;
        }
        ScreenChangeNotifier.getInstance().addListener(this);
        activityRef = new WeakReference<>((FragmentActivity) context);
        pickerHelper = new DatePickerHelper(activityRef.get(), this, mode);
    }

    /**
     * 更新提示语
     */
    public final void updateTitle(String title) {
        // Switches the panel from loading to content; called with the response's showTitle once a
        // reserve time arrives.
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 11545082)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 11545082);
            return;
        }
        if (panel != null) {
            panel.setTitle(title);
            panel.showContent();
        }
    }

    /**
     * Keeps the panel open and switches it to its retry state, whose retry button calls
     * requestReserveTime; used on API errors and null responses.
     */
    public final void dismissPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7951355)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7951355);
            return;
        }
        if (panel != null) {
            panel.showRetryState();
        }
    }

    /**
     * Shows the loading state; requestReserveTime calls this before each request.
     */
    public final void resetPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12274462)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12274462);
            return;
        }
        if (panel != null) {
            panel.showLoading();
        }
    }

    /**
     * Shows with an initial time of 0 and leaves callForType as it was.
     */
    public void showDefault(int serviceType) {
        if (PatchProxy.isSupport(new Object[]{serviceType}, this, changeQuickRedirect, 12104814)) {
            PatchProxy.accessDispatch(new Object[]{serviceType}, this, changeQuickRedirect, 12104814);
            return;
        }
        show(0, serviceType);
    }

    public final void requestReserveTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2045178)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2045178);
            return;
        }
        resetPanel();

        // 串行化取消
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Service types of 1 or below are requested as 2, so showDefault(0) and type 1 both query
        // with 2, while 4 is sent unchanged. The field keeps its original value, so isInstant is
        // still derived from 1.
        int serviceTypeTemp = serviceType;
        if (serviceTypeTemp <= 1) {
            serviceTypeTemp = 2;
        }
        // Network work runs on Schedulers.io and callbacks on the main thread, so the panel and
        // helper are touched only on the UI thread.
        subscription = ApiManager.getInstance().getApi(IConfigService.class)
                .getReserveTime(0, serviceTypeTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<ReserveTime>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        dismissPanel();
                    }

                    @Override
                    public void onSuccess(ReserveTime result) {
                        if (null != result) {
                            updateTitle(result.showTitle);
                            PickerConfig pickerConfig = new PickerConfig();
                            // Integer division drops partial minutes: 600000 ms gives 10, 90000 ms
                            // gives 1, and anything under 60000 gives 0.
                            pickerConfig.intervalMinutes = (int) (result.timeInterval / 60000);
                            pickerConfig.serverTime = result.serverTime;
                            pickerConfig.reserveStart = result.reserveStartTime;
                            pickerConfig.reserveEnd = result.reserveEndTime;
                            // Read from presenter fields when the response arrives, so setter
                            // calls made after show but before the response still take effect.
                            pickerConfig.currentTime = reserveTimeMillis;
                            pickerConfig.callForOther = isForOther;
                            pickerConfig.isSend = serviceType == 4;
                            pickerConfig.isInstant = serviceType == 1;
                            DatePickerPresenter.this.config = pickerConfig;
                            pickerHelper.setConfig(config);
                        } else {
                            dismissPanel();
                        }
                    }
                });
    }

    /**
     * Fields are set before initPickers and the request because requestReserveTime reads
     * serviceType and the response reads reserveTimeMillis; the panel must exist before
     * showDialog. The exposure event is logged on every show when eventTag is non-empty.
     */
    public void show(long reserveTimeMillis, int serviceType) {
        if (PatchProxy.isSupport(new Object[]{reserveTimeMillis, serviceType}, this, changeQuickRedirect, 4894845)) {
            PatchProxy.accessDispatch(new Object[]{reserveTimeMillis, serviceType}, this, changeQuickRedirect, 4894845);
            return;
        }
        this.reserveTimeMillis = reserveTimeMillis;
        this.serviceType = serviceType;
        if (null == contentView)
            initPickers();
        panel.showDialog("date_picker");
        requestReserveTime();

        if (eventTag != null && !eventTag.isEmpty()) {
            LxReporter.reportClick(eventTag, "b_qcs_xr3yh34p_mc", buildEventParams());
        }
    }

    /**
     * callForType is stored before show so the exposure log inside show already sees it.
     */
    public void showWithType(long reserveTimeMillis, int serviceType, int callForType) {
        if (PatchProxy.isSupport(new Object[]{reserveTimeMillis, serviceType, callForType}, this, changeQuickRedirect, 13309279)) {
            PatchProxy.accessDispatch(new Object[]{reserveTimeMillis, serviceType, callForType}, this, changeQuickRedirect, 13309279);
            return;
        }
        this.callForType = callForType;
        show(reserveTimeMillis, serviceType);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by buildEventParams, where true overrides every other title.
     */
    public void setCallForOtherTitle(boolean showCallForOtherTitle) {
        this.showCallForOtherTitle = showCallForOtherTitle;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Null or empty turns off all three click and exposure reports.
     */
    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Copied into PickerConfig.callForOther on the next successful response.
     */
    public void setForOther(boolean forOther) {
        isForOther = forOther;
    }
}
