package com.meituan.android.paybase.widgets.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return 个数
     */
    int getItemCount();

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
     * If the View is manually created, layout parameters may be set using
     * {@link View#setLayoutParams}. When the convertView parameter is not null, you should consider
     * re-using it instead of creating a new one.
     *
     * @param index      The position of the item whose data we want within the adapter's data set.
     * @param convertView The old view to reuse,{@code null} if the behavior is changed
     * @param parent     The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * 当无数据时，支持添加EmptyView
     *
     * @param convertView 该view一般为null
     * @param parent      添加父布局
     * @return 自定义View
     */
    View getEmptyView(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Lets the wheel tell the adapter which index is selected, for example so the selected item
     * can be drawn differently.
     */
    void setCurrentIndex(int index);
}
