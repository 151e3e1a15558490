/*
 * Backs a ListView with a list of offline package entries, one row per entry, inflating a row only
 * when no recycled view is given. Entries that are OfflineDebugItem instances also show their url,
 * so the same adapter serves both page lists and global lists.
 */
package com.sankuai.titans.offline.debug.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.titans.offline.debug.adapter.OfflineDebugItem;
import com.sankuai.titans.offline.debug.adapter.OfflineGlobalDebugItem;

import java.util.List;

/**
 * One row per offline package: its url (for a page's package), scope, hash, name, version and
 * whether it is preset.
 */
public class OfflineGlobalAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Typed with a wildcard so lists of either item class fit; the reference is kept as given, not
     * copied.
     */
    public final List<? extends OfflineGlobalDebugItem> items;

    public OfflineGlobalAdapter(Context context, List<? extends OfflineGlobalDebugItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OfflineGlobalDebugItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.knb_item_debug_offline, parent, false);
        OfflineGlobalDebugItem item = getItem(position);
        TextView url = view.findViewById(R.id.txt_url);
        // A recycled row may come from an entry of the other kind, so the url view is set to
        // visible or gone in both branches; otherwise a hidden or stale url would carry over.
        if (item instanceof OfflineDebugItem) {
            url.setVisibility(View.VISIBLE);
            url.setText("url: " + ((OfflineDebugItem) item).url);
        } else {
            url.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.txt_scope)).setText("scope: " + item.scope);
        ((TextView) view.findViewById(R.id.txt_hash)).setText("hash: " + item.packageHash);
        ((TextView) view.findViewById(R.id.txt_name)).setText("name: " + item.bundleName);
        ((TextView) view.findViewById(R.id.txt_version)).setText("version: " + item.bundleVersion);
        ((TextView) view.findViewById(R.id.txt_preset)).setText("preset: " + item.isPreset);
        return view;
    }
}
