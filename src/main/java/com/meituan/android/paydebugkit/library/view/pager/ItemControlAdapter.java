/*
 * RecyclerView adapter that shows one clickable text row per control, keeping label-to-listener
 * pairs in an OrderedMap. Rows are bound by position, reading both the label and the listener at
 * that index. addControl and removeControl change the map and then send the matching insert or
 * remove notification, so the list animates the single row instead of rebinding everything.
 */
package com.meituan.android.paydebugkit.library.view.pager;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.util.data.OrderedMap;

public class ItemControlAdapter extends RecyclerView.Adapter<ItemControlAdapter.ItemControlHolder> {

    /**
     * Keyed by label, so the label is both the row text and the handle removeControl uses to find
     * the row.
     */
    public OrderedMap<String, View.OnClickListener> controls;

    public ItemControlAdapter() {
        controls = new OrderedMap<>();
    }

    @Override
    public int getItemCount() {
        return controls.size();
    }

    @Override
    public ItemControlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemControlHolder(LayoutInflater.from(parent.getContext())
                .inflate(DebugKitResources.layout.debugkit__base_control_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemControlHolder holder, int position) {
        holder.label.setText(controls.getKey(position));
        // The listener is attached to the label TextView, so only clicks on the text fire the
        // control.
        holder.label.setOnClickListener(controls.getValue(position));
    }

    public static class ItemControlHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ItemControlHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once here and reused on every bind of this holder.
            label = (TextView) itemView.findViewById(DebugKitResources.id.control_list_item);
        }
    }

    /**
     * 添加控制项点击事件
     *
     * @param label    item说明
     * @param listener 对应的事件处理回调
     */
    public final void addControl(String label, View.OnClickListener listener) {
        // Empty labels and null listeners are ignored, so every row has both text and a handler.
        if (TextUtils.isEmpty(label) || listener == null) {
            return;
        }
        // The count is read before put because it is the index an appended row takes; with 3
        // controls, the new one is inserted at position 3.
        int position = getItemCount();
        controls.put(label, listener);
        notifyItemInserted(position);
    }

    /**
     * 移除控制项点击事件
     *
     * @param label item说明
     */
    public final void removeControl(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // The index must be read before remove, since the label can no longer be located once it
        // is gone.
        int position = controls.indexOf(label);
        controls.remove(label);
        notifyItemRemoved(position);
    }

}
