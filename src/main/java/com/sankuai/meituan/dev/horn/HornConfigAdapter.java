/*
 * Binds a list of config key strings to rows with a name, a checkbox and a letter header. Rows are
 * grouped by their upper-cased first character: getView shows a header where each group starts and
 * getPositionForLetter finds that start, so items should be sorted that way. The checkbox mirrors
 * the hosting ListView's checked positions and is shown only when showCheckBox is set.
 */
package com.sankuai.meituan.dev.horn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.devtools.R;

import java.util.List;

public class HornConfigAdapter extends BaseAdapter {
    public String tag = HornConfigAdapter.class.getSimpleName();
    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    public Toast toast;
    public ListView listView;
    /**
     * Read on each bind; call notifyDataSetChanged after setShowCheckBox so rows already on screen
     * update.
     */
    public boolean showCheckBox;

    public HornConfigAdapter(Context context, ListView listView, List<String> items) {
        this.context = context;
        this.listView = listView;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Upper-cases each item's first character but not letter, so callers pass an upper-case
     * letter: items apple, Banana, bar give 1 for 'B' and -1 for 'b'.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < getCount(); ++ i) {
            if (items.get(i).toUpperCase().charAt(0) == letter) {
                return i;
            }
        }

        return - 1;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_config_list, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            holder.header = (TextView) convertView.findViewById(R.id.config_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each item must be non-empty, since its first character is read for the header.
        final String item = items.get(position);

        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            // Same grouping as getPositionForLetter, so apple followed by Avocado share one header
            // A.
            if (items.get(position - 1).toUpperCase().charAt(0) ==
                    item.toUpperCase().charAt(0)) {
                holder.header.setVisibility(View.GONE);
            } else
                holder.header.setVisibility(View.VISIBLE);
        }

        holder.name.setText(item);
        String headerText = String.valueOf(item.charAt(0)).toUpperCase();
        holder.header.setText(headerText);

        // set checkbox
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so row layout does not shift
            // when the mode toggles.
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // Checked state is kept by the ListView rather than the adapter, so recycled rows still
        // show the right state; parent must be a ListView or the cast fails.
        holder.checkBox.setChecked(((ListView) parent).isItemChecked(position));

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public CheckBox checkBox;
        public TextView header;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
