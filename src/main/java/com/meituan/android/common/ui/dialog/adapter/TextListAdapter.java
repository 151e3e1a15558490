/*
 * Shows a list of text items as rows in a dialog list. Each new row is inflated from one layout,
 * and its text view is cached in a holder stored as the view's tag. Both constructors end in the
 * list-based one, so the adapter reads the given list on every call instead of keeping its own
 * copy.
 */
package com.meituan.android.common.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class TextListAdapter extends BaseAdapter {
    public Context context;
    public List<CharSequence> items;

    public TextListAdapter(Context context, CharSequence[] items) {
        // Arrays.asList wraps the array as a fixed-size list, so edits to array elements are seen
        // by the adapter, but the list cannot grow or shrink.
        this(context, Arrays.asList(items));
    }

    public TextListAdapter(Context aty, List<CharSequence> items) {
        this.context = aty;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder attached as the tag. Otherwise the holder saved earlier is reused, which avoids
        // another findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.commonui_dialog_list_textview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items.get(position) != null) {
            holder.textView.setText(items.get(position));
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            // Runs once per inflated row; recycled rows reuse this lookup through the tag.
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
