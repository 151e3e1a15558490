package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Map;

/**
 * A dialog at the bottom of the screen with a row of number pickers and a confirm and a cancel
 * button; what the user confirms goes to the callback.
 */
public class BasePickerDialog extends Dialog {

    /** Gets what the user confirmed, such as {"value": "2024-01-31"}. */
    public interface PickerCallback {
        void onResult(Map<String, Object> result);
    }

    public final LinearLayout pickerContainer;
    public final Button confirmButton;
    public final Button cancelButton;
    public PickerCallback callback;

    public BasePickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(activity);
        cancelButton.setText(android.R.string.cancel);
        confirmButton = new Button(activity);
        confirmButton.setText(android.R.string.ok);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickerContainer = new LinearLayout(activity);
        pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        pickerContainer.setGravity(Gravity.CENTER);
        root.addView(buttons);
        root.addView(pickerContainer);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts count new pickers in the row, replacing the ones there; with values, each picker shows
     * those texts instead of its numbers.
     */
    public NumberPicker[] createPickers(int count, String[] values) {
        pickerContainer.removeAllViews();
        NumberPicker[] pickers = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            NumberPicker picker = new NumberPicker(getContext());
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (values != null) {
                picker.setMinValue(0);
                picker.setMaxValue(Math.max(0, values.length - 1));
                picker.setDisplayedValues(values);
            }
            pickerContainer.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        return pickers;
    }
}
