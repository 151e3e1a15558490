/*
 * Hosts picker columns as child views and keeps a list of each column's selected value, relaying
 * column events to the script side as change, pick-start and pick-end events. Settings such as
 * mask style, immediate-change mode and initial values are stored here and pushed into columns
 * through a bit-flag apply step, both when a column is added and when a setter runs. When a column
 * reports a new value, the whole value list is rebuilt from the columns and emitted.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.MSIViewEvent;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;

import java.util.ArrayList;
import java.util.Map;

public class PickerView extends ShellViewGroup implements PickerScrollView.ColumnEventListener {
  public static final String EVENT_CHANGE = "onChange";
  public static final String EVENT_PICK_START = "onPickStart";
  public static final String EVENT_PICK_END = "onPickEnd";

  private boolean immediateChange = false;
  private Map<String, String> maskStyle;

  /**
   * Bit flags selecting which settings applyFlagsToChild pushes into a column; FLAG_ALL (0x1f)
   * sets all five bits.
   */
  public static final int FLAG_MASK_STYLE = 0x01;
  public static final int FLAG_CONTAINER = 0x02;
  public static final int FLAG_RESERVED = 0x04;
  public static final int FLAG_VALUES = 0x08;
  public static final int FLAG_IMMEDIATE_CHANGE = 0x10;
  public static final int FLAG_ALL = 0x1f;

  /**
   * Selected value per column, indexed by child position; it may be longer or shorter than the
   * number of columns.
   */
  private ArrayList<Integer> values;

  public PickerView(Context context) {
    super(context);

    values = new ArrayList<>();
  }

  @Override
  public void addView(View child, int index) {
    super.addView(child, index);
    // indexOfChild is used rather than index, because index can be -1 to mean append, while the
    // stored value must match the column's real position.
    applyFlagsToChild(child, indexOfChild(child), FLAG_ALL);
  }

  @Override
  public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
    boolean parentChanged = super.addViewInLayout(child, index, params, preventRequestLayout);
    applyFlagsToChild(child, indexOfChild(child), FLAG_ALL);
    return parentChanged;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    applyFlagsToChild(child, indexOfChild(child), FLAG_ALL);
  }

  @Override
  public void onPickEnd() {
    emitEvent(EVENT_PICK_END, new MSCWritableMap());
  }

  @Override
  public void onPickStart() {
    emitEvent(EVENT_PICK_START, new MSCWritableMap());
  }

  private void emitEvent(String eventName, WritableMap detail) {
    // Events are silently dropped when the view is not hosted in a ReactContext.
    if (!(getContext() instanceof ReactContext)) return;
    int viewId = getId();
    ReactContext reactContext = (ReactContext) getContext();
    MSIViewEvent pickerEvent = new MSIViewEvent(eventName, viewId, detail, this);
    reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(pickerEvent);
  }

  private void applyFlagsToChild(View child, int index, int flags) {
    if (!(child instanceof PickerColumn)) return;
    // The mask style is pushed only after one has been set, so columns keep their own until then.
    if (maskStyle != null && (flags & FLAG_MASK_STYLE) > 0) ((PickerColumn) child).setMaskStyle(maskStyle);
    if ((flags & FLAG_IMMEDIATE_CHANGE) > 0) ((PickerColumn) child).setImmediateChange(immediateChange);
    if ((flags & FLAG_CONTAINER) > 0) ((PickerColumn) child).setContainer(this);
    if ((flags & FLAG_VALUES) > 0) {
      // A value is applied only if the list has an entry at this position; for example, two values
      // and a column at index 3 leave that column unchanged.
      if (values != null && values.size() > index) {
        int value = ((PickerColumn) child).setIndex(values.get(index), false);
        // The stored value is replaced by what setIndex returns, so the list holds what the column
        // actually accepted.
        values.set(index, value);
      }
    }
  }

  private void applyFlagsToAll(int flags) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (!(child instanceof PickerColumn)) return;
      applyFlagsToChild(child, i, flags);
    }
  }

  private void syncValuesAndEmit(int bias) {
    int valueLength = values.size();
    // Pads with zeros so every column has a slot; for example, one stored value and three columns
    // adds two zeros, which the next loop overwrites.
    for (int i = 0; i < getChildCount() - valueLength; i++) {
      values.add(0);
    }
    for (int i = 0; i < getChildCount(); i++) {
      values.set(i, ((PickerColumn) getChildAt(i)).getValue());
    }

    WritableMap value = new MSCWritableMap();
    WritableArray array = new MSCWritableArray();
    // Every list entry is emitted, including any kept beyond the current column count.
    for (int i = 0; i < values.size(); i++) {
      array.pushInt(values.get(i));
    }
    value.putArray("value", array);
    emitEvent(EVENT_CHANGE, value);
  }

  public void setIndicatorStyle(Map<String, String> indicatorStyle) {
  }

  public void setImmediateChange(boolean immediateChange) {
    // Skips re-pushing to every column when the mode is unchanged.
    if (this.immediateChange == immediateChange) return;
    this.immediateChange = immediateChange;
    applyFlagsToAll(FLAG_IMMEDIATE_CHANGE);
  }

  public void setMaskStyle(Map<String, String> maskStyle) {
    this.maskStyle = maskStyle;
    applyFlagsToAll(FLAG_MASK_STYLE);
  }

  @Override
  public void onValueChanged(int bias) {
    syncValuesAndEmit(bias);
  }

  public void setValues(ArrayList<Integer> values) {
    // A null list becomes empty, so later size checks and syncs never see null.
    this.values = values == null ? new ArrayList<>() : values;
    applyFlagsToAll(FLAG_VALUES);
  }
}
