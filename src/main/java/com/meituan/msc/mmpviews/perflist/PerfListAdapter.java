/*
 * Declares what a RecyclerView adapter delegate offers beyond ListAdapterDelegate: replacing,
 * path-based updating and reading its JSON data, per-item edits, and teardown.
 */
package com.meituan.msc.mmpviews.perflist;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapterDelegate;

import org.json.JSONObject;

public interface PerfListAdapter<T extends RecyclerView.ViewHolder> extends ListAdapterDelegate<T> {
    void setData(JSONObject data);

    void updateData(JSONObject data, String path);

    JSONObject getData();

    void onDestroy();

    void removeItem(int position);

    void updateItem(int position, JSONObject updates);
}
