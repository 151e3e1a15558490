/*
 * Shows a bottom panel with a wheel picker of flight segments and reports the chosen position to a
 * SegmentSelectListener. Each segment is shown as its departure and destination cities plus its
 * expected departure and arrival clock times. onCreate builds the views through initView, so
 * wheelPicker and summaryView exist before onViewCreated reads the arguments: the JSON segment
 * array, an optional current segment, the flight date and the flight number. onViewCreated fills
 * items and selectedIndex and preselects that row. The confirm button returns the picker position,
 * which indexes the argument array in the same order.
 */
package com.meituan.android.qcsc.business.basebizmodule.jsj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.im.common.ParseUtil;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.subscriptions.CompositeSubscription;

public class FlightSegSelectDialog extends QcscBottomPanelDialog {

    public TextView summaryView;
    public WheelPicker wheelPicker;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static final String KEY_CURRENT_DATA = "current_data";
    public static final String KEY_DATA = "data";
    public static final String KEY_FLIGHT_DATE = "flight_date";
    public static final String KEY_FLIGHT_NUMBER = "flight_number";
    /**
     * Picker labels, one per segment, in the order of the array argument, so a picker position is
     * also the segment index.
     */
    public List<String> items = new ArrayList<>();
    public TextView okButton;
    /**
     * Row to preselect; stays 0 when no segment matches the current one.
     */
    public int selectedIndex = 0;

    public interface SegmentSelectListener{
        void onSegmentSelected(int index);
        void onClose();
    }

    public SegmentSelectListener listener;

    /**
     * Notifies onClose before dismissing; listener is null until setListener is called, hence the
     * check.
     */
    private void onCloseClicked(View v) {
        if(listener!=null) {
            listener.onClose();
        }
        dismiss();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.qcsc_dialog_select_airport, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.qcsc_dialog_card_title);
        title.setText(R.string.qcsc_flight_title_selectcity);
        summaryView = (TextView)contentView.findViewById(R.id.qcsc_dialog_card_summary);

        okButton = (TextView) contentView.findViewById(R.id.qcsc_dialog_button_ok);
        okButton.setText(R.string.qcsc_ok);
        okButton.setVisibility(View.VISIBLE);

        wheelPicker = (WheelPicker) contentView.findViewById(R.id.qcsc_dialog_picker);
        wheelPicker.setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.btn_jsj_close).setOnClickListener(this::onCloseClicked);

        setTitleBarHidden(true);
        setPendingContent(contentView);
        setDialogHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.qcsc_flight_airport_dialog_height));
        setCloseHidden(false);
        setCancelable(false);

        // Dismisses first, then reports the picker's live position rather than selectedIndex, so a
        // user's scroll is honoured.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
                if(listener!=null){
                    listener.onSegmentSelected(wheelPicker.getCurrentItemPosition());
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            String currentData = getArguments().getString(KEY_CURRENT_DATA);
            String rawData = getArguments().getString(KEY_DATA);
            String dateString = getArguments().getString(KEY_FLIGHT_DATE);
            String flightNumber = getArguments().getString(KEY_FLIGHT_NUMBER);
            if(!TextUtils.isEmpty(rawData)) {
                try {
                    JSONArray array = new JSONArray(rawData);
                    Gson gson = new Gson();
                    // Stays null when no current segment is passed; the loop then falls back to
                    // the first entry.
                    FlightSegmentEntity current = null;
                    java.text.SimpleDateFormat mFormatpattern = new java.text.SimpleDateFormat("MM月dd日");
                    SimpleDateFormat mFormaTimetpattern = new SimpleDateFormat("HH:mm");;
                    if(!TextUtils.isEmpty(currentData)){
                        current = gson.fromJson(currentData, FlightSegmentEntity.class);
                    }
                    for (int i=0; i<array.length(); i++){
                        FlightSegmentEntity entity = gson.fromJson(array.get(i).toString(), FlightSegmentEntity.class);
                        // without a given current segment, the first one is preselected
                        if(i==0){
                            if(current==null) {
                                current = entity;
                            }
                        }
                        // A segment matches when both cities are equal and both expected times
                        // hold the same millisecond value. If several match, the last one wins:
                        // with segments 0 and 2 identical to current, selectedIndex ends at 2.
                        // Without a current argument, segment 0 is compared with itself and so
                        // matches.
                        if(current !=null&&current.deptCity.equals(entity.deptCity)&&current.destCity.equals(entity.destCity)&&current.deptExpectedFlightDateTime == entity.deptExpectedFlightDateTime&&current.destExpectedFlightDateTime == entity.destExpectedFlightDateTime){
                            selectedIndex= i;
                        }
                        // Label example: cities A and B with times at 08:30 and 10:45 in the
                        // device time zone give "A-B 08:30 - 10:45".
                        items.add(entity.deptCity + "-" +entity.destCity + " "
                                +mFormaTimetpattern.format(new Date(Long.valueOf(entity.deptExpectedFlightDateTime))) + " - "
                                +mFormaTimetpattern.format(new Date(Long.valueOf(entity.destExpectedFlightDateTime))));
                    }
                    // Data is set before the selection so the position refers to the filled list.
                    wheelPicker.setData(items);
                    wheelPicker.setSelectedItemPosition(selectedIndex);

                    // The summary shows a month-day date and the flight number only when both
                    // arguments are present; otherwise the layout's own text stays.
                    if(!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(flightNumber)){
                        Date date = new Date(ParseUtil.getLong(dateString));
                        summaryView.setText(mFormatpattern.format(date) + " 航班号"+flightNumber);
                    }

                } catch (JSONException e) {
                    // On a malformed array the error is reported and logged; labels added before
                    // the failure stay in items, but the picker is not filled.
                    com.meituan.qcs.android.app.log.ErrorLogger.Instance.reportException(e,"com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSegSelectDialog","com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSegSelectDialog.onViewCreated(android.view.View,android.os.Bundle)");
                    e.printStackTrace();
                }
            }
        }

    }

    public void setListener(SegmentSelectListener listener) {
        this.listener = listener;
    }
}
