/*
 * RecyclerView adapter that renders each OfflineDebugItem as one row of six text fields: URL,
 * scope, package hash, bundle name, bundle version and a preset flag. onCreateViewHolder inflates
 * the row layout and caches the six views in a holder, and onBindViewHolder copies the item at the
 * given position into them. The list is held by reference, not copied, so it is read as it stands
 * at bind time.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.offline.entity.OfflineDebugItem;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

/**
 * 包信息的Adapter
 *
 */
public class OfflineDebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public List<OfflineDebugItem> mItems;

    public OfflineDebugAdapter(Context context, List<OfflineDebugItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineDebugViewHolder(LayoutInflater.from(mContext).inflate(R.layout.knb_item_debug_offline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        OfflineDebugViewHolder offlineDebugViewHolder = (OfflineDebugViewHolder) holder;
        offlineDebugViewHolder.urlTxt.setText(mItems.get(position).url);
        offlineDebugViewHolder.scopeTxt.setText(mItems.get(position).scope);
        offlineDebugViewHolder.hashTxt.setText(mItems.get(position).packageHash);
        offlineDebugViewHolder.nameTxt.setText(mItems.get(position).bundleName);
        offlineDebugViewHolder.versionTxt.setText(mItems.get(position).bundleVersion);
        // The boolean preset flag is shown as the Chinese word for yes or no rather than as true
        // or false.
        offlineDebugViewHolder.isPresetTxt.setText(mItems.get(position).isPreset ? "是":"否");
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    static class OfflineDebugViewHolder extends RecyclerView.ViewHolder {

        public TextView urlTxt, scopeTxt, hashTxt, nameTxt, versionTxt, isPresetTxt;

        /**
         * The view lookups happen once per holder, so rebinding a recycled row only sets text.
         */
        public OfflineDebugViewHolder(View itemView) {
            super(itemView);
            urlTxt = itemView.findViewById(R.id.txt_url);
            scopeTxt = itemView.findViewById(R.id.txt_scope);
            hashTxt = itemView.findViewById(R.id.txt_hash);
            nameTxt = itemView.findViewById(R.id.txt_name);
            versionTxt = itemView.findViewById(R.id.txt_version);
            isPresetTxt = itemView.findViewById(R.id.txt_preset);
        }
    }
}
