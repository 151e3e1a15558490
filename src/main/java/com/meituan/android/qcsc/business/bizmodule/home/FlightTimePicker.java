/*
 * Lets the user pick a duration from 10 to 60 minutes, in 10-minute steps, on a wheel inside a
 * DatePickerPanel, and reports the result to a TimePickListener. show sets a preferred value and a
 * starting duration, builds the view once through initView, then calls bindData to refill the
 * wheel and choose its start row on every show. Wheel selection writes durationMillis, the shared
 * state that confirm passes to the listener before dismissing. Close reports a click, dismisses,
 * and calls onClose without a duration.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerPresenter;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FlightTimePicker {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Preferred wheel value in minutes when lowerGetPriorityLevel is false; LONG_DURATION_MINUTES
     * is used when it is true.
     */
    public static final int SHORT_DURATION_MINUTES = 20;
    public static final int LONG_DURATION_MINUTES = 30;
    /**
     * Equals 60,000. It is an int, and 30 * 60,000 = 1,800,000 still fits.
     */
    public static final int MILLIS_PER_MINUTE = 1000 * 60;

    public Context context;
    public View pickerView;
    public DatePickerPanel dialog;
    public DatePickerPresenter.TimePickListener listener;
    public List<TimeItem> timeItems;
    public WheelPicker wheelPicker;
    /**
     * Chosen duration in milliseconds. show and wheel selection write it, and bindData reads it to
     * pick the start row.
     */
    public long durationMillis;
    /**
     * Preferred minutes. They decide the start row only when durationMillis matches no row.
     */
    public int selectedMinutes;
    public long defaultMinutes;
    public boolean dialogShown;

    public interface TimeSelectListener {
        void onTimeSelected(long duration);

        void onClose();
    }

    public FlightTimePicker(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1035954)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1035954);
            return;
        }
        //最低默认20分钟
        selectedMinutes = SHORT_DURATION_MINUTES;
        defaultMinutes = SHORT_DURATION_MINUTES;
        this.context = context;
    }

    /**
     * Rebuilds the six rows and chooses the start position. First choice is the row equal to
     * durationMillis, then the row equal to selectedMinutes, then row 0.
     */
    public final void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11865666)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11865666);
            return;
        }
        timeItems = new ArrayList<TimeItem>();
        List<String> data = new ArrayList<>();
        int currentIndex = -1;
        int defaultIndex = 0;
        int selectedIndex = currentIndex;

        // Integer division truncates, so 1,530,000 ms gives 25, which matches no row.
        int tempRealTimeMinute = (int) (durationMillis / 60 / 1000);
        // Row index i - 1 holds i * 10 minutes, so the rows are 10, 20, ..., 60.
        for (int i = 1; i <= 6; i++) {
            int minutes = i * 10;
            String title = minutes + "";
            if (selectedMinutes == minutes) {
                title = title + "";
                selectedIndex = data.size();
            }
            // 当前真实时间，选中展示为当前
            if (tempRealTimeMinute == minutes) {
                currentIndex = data.size();
            }
            data.add(title);
            timeItems.add(new TimeItem(minutes * 1000 * 60, title));
        }
        // For example, 2,400,000 ms (40 minutes) gives index 3. 2,700,000 ms (45 minutes) with
        // selectedMinutes 30 gives index 2.
        int realIdx = currentIndex < 0 ? (selectedIndex >= 0 ? selectedIndex : defaultIndex) : currentIndex;
        // wheelPicker exists only after initView, which show runs before this.
        wheelPicker.setData(data);
        wheelPicker.setSelectedItemPosition(realIdx);
    }

    /**
     * Pairs a row label with its duration; row n (counting from 0) holds (n + 1) * 600,000 ms.
     */
    public class TimeItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String label;
        public long millis;

        public TimeItem(long millis, String label) {
            if (PatchProxy.isSupport(new Object[]{FlightTimePicker.this, millis, label}, this, changeQuickRedirect, 8171528)) {
                PatchProxy.accessDispatch(new Object[]{FlightTimePicker.this, millis, label}, this, changeQuickRedirect, 8171528);
                return;
            }
            this.millis = millis;
            this.label = label;
        }
    }

    /**
     * show calls this only while pickerView is null, so the panel and listeners are built once per
     * instance.
     */
    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11188990)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11188990);
            return;
        }
        pickerView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.qcsc_view_date_flight_pick_picker, null);
        wheelPicker = pickerView.findViewById(AppResources.IdRes.view_hour);

        dialog = new DatePickerPanel(context);
        dialog.setContentView(pickerView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismissing and gets the latest durationMillis.
                notifyListenerOf();
                dismiss();
            }
        });
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LxReporter.trackClickDefault(this, "");
                dismiss();
                // Close dismisses first and then tells the listener; no duration is reported.
                if(listener != null) {
                    listener.onClose();
                }
            }
        });
        dialog.setDialogListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {

            }

            @Override
            public void onDestroyView() {

            }
        });
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i) {
                // The check skips indices past the last row, and any event that arrives before
                // bindData has filled timeItems.
                if (timeItems != null && i < timeItems.size()) {
                    durationMillis = timeItems.get(i).millis;
                }
            }

            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        dialog.setTitle(context.getResources().getString(AppResources.StringRes.qcsc_booking_flight_pick_time_title));
        dialog.setSubtitle(context.getResources().getString(AppResources.StringRes.qcsc_booking_flight_pick_time_subtitle));
    }

    public void show(long recommendMillis, boolean lowerGetPriorityLevel) {
        if (PatchProxy.isSupport(new Object[]{recommendMillis, Byte.valueOf(lowerGetPriorityLevel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2829886)) {
            PatchProxy.accessDispatch(new Object[]{recommendMillis, Byte.valueOf(lowerGetPriorityLevel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2829886);
            return;
        }
        // true gives 30 minutes and false gives 20.
        selectedMinutes = lowerGetPriorityLevel ? LONG_DURATION_MINUTES : SHORT_DURATION_MINUTES;

        // A positive recommendation overrides the preferred value. Zero or a negative value falls
        // back to it, for example 20 * 60,000 = 1,200,000 ms.
        if (recommendMillis > 0) {
            durationMillis = recommendMillis;
        } else {
            durationMillis = selectedMinutes * MILLIS_PER_MINUTE;
        }

        if (pickerView == null) {
            initView();
        }
        // Runs on every show, so the start row reflects this call's values.
        bindData();

        dialog.showDialog("date_picker");
    }

    /**
     * Until onWheelSelected replaces it, this returns the value show set, which need not equal a
     * row (for example 45 minutes).
     */
    public long getDuration() {
        return durationMillis;
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16245308)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16245308);
            return;
        }
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2377132)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2377132)).booleanValue();
        }
        // Returns false before initView has created the panel.
        return dialog != null && dialog.isShowing();
    }

    public final void notifyListenerOf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3121093)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3121093);
            return;
        }
        // With no listener set, confirm only dismisses.
        if (listener != null) {
            listener.onTimePicked(getDuration());
        }
    }

    public void setListener(DatePickerPresenter.TimePickListener listener) {
        this.listener = listener;
    }
}
