/*
 * Shows a bottom panel wheel picker of nine days around today and reports the chosen day to a
 * DateSelectListener as a millisecond timestamp string. onCreate builds the views through initView
 * and registers with ScreenChangeNotifier; onDismiss unregisters. While the dialog is registered,
 * onConfigurationChanged re-lays out the content when the panel is shown. onViewCreated reads the
 * preselected time from the arguments and calls populateDates. populateDates fills labels and
 * timestamps in step, so a picker position maps back to a timestamp.
 */
package com.meituan.android.qcsc.business.basebizmodule.jsj;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class FlightSelectDateDialog extends QcscBottomPanelDialog implements
        ScreenChangeListener {

    public WheelPicker wheelPicker;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static final String KEY_CURRENT_DATE = "current_date";
    public List<String> labels = new ArrayList<>();
    /**
     * Parallel to labels: entry i is the timestamp shown as label i.
     */
    public List<Long> timestamps = new ArrayList<>();
    public TextView okButton;
    /**
     * Millisecond time to preselect; 0 or less means now.
     */
    public long selectedTime;
    public View contentView2;

    public interface DateSelectListener {
        void onDateSelected(String date);
        void onClose();
    }

    public DateSelectListener listener;

    private void onCloseClicked(View v) {
        if(listener!=null) {
            listener.onClose();
        }
        dismiss();
    }

    /**
     * Dismisses, then passes the timestamp at the picker position as a decimal string; position 2
     * gives the moment the list was built.
     */
    private void onOkClicked(View v) {
        dismiss();
        if(listener!=null){
            listener.onDateSelected(""+String.valueOf(timestamps.get(wheelPicker.getCurrentItemPosition())));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isPanelShown()) {
            contentView2.requestLayout();
        }
    }

    /**
     * Each entry keeps the current time of day shifted by whole days. Opened at 10:00 on the 5th,
     * the list runs from the 3rd to the 11th, each at 10:00, with the 5th at position 2.
     */
    public void populateDates(){
        long firstTimestamp = System.currentTimeMillis();
        java.text.SimpleDateFormat mFormatpattern = new java.text.SimpleDateFormat("MM月dd日 (EEEE)");
        // offer the days from two days ago up to six days ahead
        for (int i = -2; i < 7; ++i) {
            Date date = new Date(firstTimestamp);
            // setDate normalises out-of-range days, so going below the 1st rolls back into the
            // previous month.
            date.setDate(date.getDate() + i);
            long time = date.getTime();
            labels.add(mFormatpattern.format(date));
            timestamps.add(date.getTime());
        }

        // Bundle.getLong returns 0 for a missing key, which lands here and selects today.
        if(selectedTime<=0){
            selectedTime = firstTimestamp;
        }

        Date date = new Date(selectedTime);
        wheelPicker.setData(labels);
        // Selection matches by formatted label, so any time on the same calendar day picks that
        // row; a day outside the nine-day window gives indexOf -1.
        wheelPicker.setSelectedItemPosition(labels.indexOf(mFormatpattern.format(date)));
    }

    public final void initView() {
        contentView2 = LayoutInflater.from(getContext())
                .inflate(R.layout.qcsc_dialog_select_airport, null, false);
        TextView title = (TextView) contentView2.findViewById(R.id.qcsc_dialog_card_title);
        title.setText(R.string.qcsc_flight_title_selectdate);
        TextView summaryView = (TextView)contentView2.findViewById(R.id.qcsc_dialog_card_summary);
        summaryView.setText(R.string.qcsc_flight_subtitle_selectdate);

        okButton = (TextView) contentView2.findViewById(R.id.qcsc_dialog_button_ok);
        okButton.setText(R.string.qcsc_ok);
        okButton.setVisibility(View.VISIBLE);

        wheelPicker = (WheelPicker) contentView2.findViewById(R.id.qcsc_dialog_picker);
        wheelPicker.setVisibility(View.VISIBLE);

        contentView2.findViewById(R.id.btn_jsj_close).setOnClickListener(this::onCloseClicked);

        setTitleBarHidden(true);
        setPendingContent(contentView2);
        setDialogHeight(getResources().getDimensionPixelOffset(R.dimen.qcsc_flight_airport_dialog_height));
        setCloseHidden(false);
        setCancelable(false);

        okButton.setOnClickListener(this::onOkClicked);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Paired with the removal in onDismiss, so the notifier stops calling this dialog once it
        // is dismissed.
        ScreenChangeNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            selectedTime = getArguments().getLong(KEY_CURRENT_DATE);
        }
        // Runs after initView has built wheelPicker in onCreate, which populateDates needs.
        populateDates();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
