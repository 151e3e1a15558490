package com.meituan.android.qcsc.business.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text rows: setData fills it, the row in the middle is the selected one, and the
 * listener hears each new selection and each change of scroll state.
 */
public class WheelPicker extends NumberPicker {

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public OnWheelChangeListener wheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelSelected(newVal);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrollStateChanged(scrollState);
                }
            }
        });
    }

    /** Shows the rows of data, each as its toString(); the first row is selected. */
    public void setData(List data) {
        int size = data == null ? 0 : data.size();
        String[] rows = new String[Math.max(size, 1)];
        rows[0] = "";
        for (int i = 0; i < size; i++) {
            rows[i] = String.valueOf(data.get(i));
        }
        // the old rows go first, so that a shorter list never meets a larger max value
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(rows.length - 1);
        setDisplayedValues(rows);
        setValue(0);
    }

    /** Selects the row at position; a position outside the rows selects the nearest end. */
    public void setSelectedItemPosition(int position) {
        setValue(Math.max(getMinValue(), Math.min(position, getMaxValue())));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }
}
