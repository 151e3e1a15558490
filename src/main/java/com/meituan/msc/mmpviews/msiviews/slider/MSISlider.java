/*
 * Native slider for MSI: a horizontal layout with a seek bar that fills the width and an optional
 * value label to its right. createView binds the view id and event dispatcher; both it and
 * shouldUpdateView pass params to updateView. updateView merges the params into the fields, snaps
 * the value onto a step, repaints the bar and sets the progress as (value - min) / step. The seek
 * bar callbacks turn progress back into min + progress * step and send events through the
 * dispatcher.
 */
package com.meituan.msc.mmpviews.msiviews.slider;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.util.ColorUtils2;
import com.meituan.msi.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native slider component: a seek bar between min and max that moves in steps. Dragging sends
 * "onChanging" with each new value and "onChange" when the finger is lifted; values set by the
 * page send nothing.
 */
@MsiComponent(name = "MSISlider", docName = "MSISlider", property = SliderParam.class)
public class MSISlider extends LinearLayout implements IMsiComponent<SliderParam>, SeekBar.OnSeekBarChangeListener {

    public SeekBar seekBar;
    public TextView valueView;

    /**
     * Range, step and current value. After updateView, value is min plus a whole number of steps
     * and lies within [min, max].
     */
    public int min = 0;
    public int max = 100;
    public int step = 1;
    public int value = 0;
    public int activeColor = 0xff1aad19;
    public int backgroundColor = 0xffe9e9e9;

    public String viewId;
    public Dispatcher2 dispatcher;

    public MSISlider(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        seekBar = new SeekBar(context);
        seekBar.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar);

        valueView = new TextView(context);
        valueView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtils.dpToPx(8);
        valueView.setLayoutParams(lp);
        addView(valueView);
    }

    @Override
    public View createView(String id, String viewType, SliderParam param, ComponentContext componentContext) {
        viewId = id;
        // Without a component context there is no dispatcher, and sendEvent then sends nothing.
        dispatcher = componentContext != null ? componentContext.getDispatcher() : null;
        updateView(param);
        return this;
    }

    @Override
    public boolean shouldUpdateView(String id, String viewType, SliderParam param) {
        updateView(param);
        return true;
    }

    public void updateView(SliderParam param) {
        if (param == null) {
            return;
        }
        // A range with max below min is ignored as a whole.
        int newMin = param.min != null ? param.min : min;
        int newMax = param.max != null ? param.max : max;
        if (newMax >= newMin) {
            min = newMin;
            max = newMax;
        }
        // A step below 1 is skipped, so the divisions by step in snap and below never divide by
        // zero.
        if (param.step != null && param.step > 0) {
            step = param.step;
        }
        if (param.value != null) {
            value = param.value;
        }
        // Snapping also runs when only the range or step changed, so an old value moves onto the
        // new grid. For example, min 0, step 10 and value 27 give 30.
        value = snap(value);
        if (param.disabled != null) {
            seekBar.setEnabled(!param.disabled);
        }
        if (param.showValue != null) {
            valueView.setVisibility(param.showValue ? VISIBLE : GONE);
        }
        activeColor = ColorUtils2.parseColor(param.activeColor, activeColor);
        backgroundColor = ColorUtils2.parseColor(param.backgroundColor, backgroundColor);
        updateDrawable();

        // setMax reports the old progress back through onProgressChanged, so the value is kept
        // aside first.
        int target = value;
        // Progress counts steps, with integer division. For example, min 10, max 50 and step 10
        // give a seek bar max of 4, and value 30 gives progress 2.
        seekBar.setMax((max - min) / step);
        seekBar.setProgress((target - min) / step);
        value = target;
        valueView.setText(String.valueOf(value));
    }

    /**
     * The nearest value on the steps from min, kept inside the range.
     */
    public int snap(int newValue) {
        int clamped = Math.max(min, Math.min(max, newValue));
        int steps = Math.round((clamped - min) / (float) step);
        int snapped = min + steps * step;
        // When rounding lands past max, the value steps back once. For example, min 0, max 100,
        // step 40 and value 100 give round(2.5) = 3, which is 120, so the result is 80.
        return snapped > max ? snapped - step : snapped;
    }

    public void updateDrawable() {
        Drawable background = new ColorDrawable(backgroundColor);
        // The ClipDrawable shows the active colour in proportion to its level, which the seek bar
        // sets from its progress.
        Drawable progress = new ClipDrawable(new ColorDrawable(activeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, progress});
        // These ids let the seek bar find which layer is the track and which is the progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        seekBar.setProgressDrawable(layers);
        if (seekBar.getThumb() != null) {
            // SRC_IN keeps the thumb's shape and fills it with the active colour.
            seekBar.getThumb().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by updateView arrives with fromUser false, so it updates the value and
        // label but sends no event.
        value = min + progress * step;
        valueView.setText(String.valueOf(value));
        if (fromUser) {
            sendEvent("onChanging");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Sent once per drag, carrying the value last reached by onProgressChanged.
        sendEvent("onChange");
    }

    public void sendEvent(String name) {
        if (dispatcher == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("value", value);
            params.put("viewId", viewId);
            dispatcher.dispatchEvent(name, params);
        } catch (JSONException e) {
            // the keys and values above are always valid
        }
    }
}
