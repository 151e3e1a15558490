/*
 * Contract for one scrollable picker column: callers fill it with item views, move it to an index,
 * and receive pick start, value change and pick end events through a listener.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.view.View;

import java.util.List;

/**
 * PickerColumn 是一列 item View 的集合。
 */
public interface PickerColumn {
    void setMaskOpacity(float opacity);

    void setColumnItems(List<View> items);

    void insertItem(int index, View item);

    void removeItem(int index);

    void setValue(int value);

    /**
     * 设置是否在松手算出目标元素时立即发出变化事件，否则在滚动结束后才发出
     */
    void setImmediateChange(boolean immediate);

    void setColumnEventListener(PickerScrollView.ColumnEventListener listener);
}
