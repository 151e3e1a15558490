/*
 * Adapter for a RecyclerView of offline-package debug rows, one row for each item in the list. It
 * reuses the row layout and view holder of OfflineDebugAdapter, so onBindViewHolder can cast every
 * holder to that type and fill its scope, hash, name, version and preset fields from the item.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.titans.offline.entity.OfflineGlobalDebugItem;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

/**
 * Lists the app's offline packages in the rows of the page dialog, without the page url.
 */
public class OfflineGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    /**
     * Held as given, not copied; a null list gives no rows.
     */
    public List<OfflineGlobalDebugItem> mItems;

    public OfflineGlobalAdapter(Context context, List<OfflineGlobalDebugItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineDebugAdapter.OfflineDebugViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.knb_item_debug_offline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only this holder type, whatever viewType
        // is.
        OfflineDebugAdapter.OfflineDebugViewHolder row = (OfflineDebugAdapter.OfflineDebugViewHolder) holder;
        OfflineGlobalDebugItem item = mItems.get(position);
        row.urlTxt.setVisibility(View.GONE);
        row.scopeTxt.setText(item.scope);
        row.hashTxt.setText(item.packageHash);
        row.nameTxt.setText(item.bundleName);
        row.versionTxt.setText(item.bundleVersion);
        // A preset package shows 是 and any other shows 否.
        row.isPresetTxt.setText(item.isPreset ? "是" : "否");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mItems == null ? 0 : mItems.size();
    }
}
