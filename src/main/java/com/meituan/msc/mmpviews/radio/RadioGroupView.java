/*
 * Container that tracks the one checked radio among its descendants and reports selections. A
 * RadioView looks up its nearest RadioGroupView when attached to the window and calls back when it
 * becomes checked. setCheckedRadio unchecks the previous radio and records the new one with its
 * value, and onRadioChecked also dispatches a RadioChangeEvent carrying that value.
 */
package com.meituan.msc.mmpviews.radio;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.uimanager.events.EventDispatcher;

public class RadioGroupView extends ShellViewGroup {
    /**
     * Empty until a radio is checked; a null value is stored as an empty string.
     */
    public String selectedValue = "";
    public RadioView checkedRadio = null;

    public RadioGroupView(Context context) {
        super(context);
    }

    /**
     * The event is silently skipped when there is no ReactContext, UI implementation or dispatcher.
     */
    public final void dispatchChangeEvent() {
        if (!(getContext() instanceof ReactContext)) {
            return;
        }

        ReactContext reactContext = (ReactContext) getContext();
        if (reactContext.getUIImplementation() == null) {
            return;
        }
        EventDispatcher eventDispatcher = reactContext.getUIImplementation().getEventDispatcher();
        if (eventDispatcher == null) {
            return;
        }
        RadioChangeEvent event = new RadioChangeEvent(getId(), this);
        event.withValue(selectedValue);
        eventDispatcher.dispatchEvent(event);
    }

    @UiThread
    public void onRadioChecked(RadioView radio, String value) {
        setCheckedRadio(radio, value);
        dispatchChangeEvent();
    }

    @UiThread
    public void setCheckedRadio(RadioView radio, String value) {
        if (radio == null) return;
        if (value == null) value = "";
        // Unchecking the old radio does not call back into this method, because notifyGroup
        // returns early for radios that are not checked.
        if (checkedRadio != null && checkedRadio != radio) {
            checkedRadio.setChecked(false);
        }
        selectedValue = value;
        checkedRadio = radio;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With more than one pointer the group takes the gesture, so child radios do not receive
        // multi-finger touches.
        if (motionEvent.getPointerCount() > 1) { // 多指触摸时直接拦截
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
