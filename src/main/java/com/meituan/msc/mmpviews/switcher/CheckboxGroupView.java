/*
 * Keeps, per child view id, the value and checked state that each SwitchView in the group reports,
 * and turns them into one change event. Switches fill both maps when they attach and on each
 * change, and remove their entries when they detach. After a tap, a switch calls
 * dispatchChangeEvent, which sends the array of values whose state is true.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.HashMap;

import org.json.JSONArray;

public class CheckboxGroupView extends ShellViewGroup {

    /**
     * Both maps are keyed by the switch's view id. An id can be present in one map and missing
     * from the other.
     */
    public HashMap<Integer, String> values; // key: view id  value: value
    public HashMap<Integer, Boolean> checkedStates; // key: view id

    public CheckboxGroupView(Context context) {
        super(context);
        values = new HashMap<>();
        checkedStates = new HashMap<>();
    }

    /**
     * Collects the value of each id marked true that also has a non-null value. Entries that are
     * false, null or have no value are skipped, and the order follows HashMap iteration rather
     * than child order.
     */
    @UiThread
    private JSONArray getCurrentCheckedValue() {
        JSONArray allChoseValues = new JSONArray();
        for (Integer key : checkedStates.keySet()) {
            Boolean checked = checkedStates.get(key);
            if (checked == null || !checked) {
                continue;
            }
            String val = values.get(key);
            if (val == null) {
                continue;
            }
            allChoseValues.put(val);
        }
        return allChoseValues;
    }

    public void dispatchChangeEvent() {
        // Each missing context, UI implementation or dispatcher silently drops the event.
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
        CheckedValuesEvent event = new CheckedValuesEvent(getId(), this);
        event.setValues(getCurrentCheckedValue());
        eventDispatcher.dispatchEvent(event);
    }

    public void removeSwitch(int viewId) {
        checkedStates.remove(viewId);
        values.remove(viewId);
    }

    /**
     * 多指触控时由父容器拦截
     * @param ev MotionEvent
     * @return true父容器消费，false，子view消费
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // Any gesture with more than one pointer is taken by the group, whatever the superclass
        // decided.
        return ev.getPointerCount() > 1 || intercept;
    }

    @UiThread
    public void updateChecked(int viewId, boolean checked) {
        checkedStates.put(viewId, checked);
    }

    @UiThread
    public void updateValue(int viewId, String value) {
        values.put(viewId, value);
    }
}
