/*
 * Binds a list of ConfigItem entries to rows that each show a key, an on/off switch and a letter
 * header. getView inflates or reuses a row and shows the header only where a run of equal initials
 * starts. It also installs a listener that, on a user toggle, calls HornDeveloperKit.debug, reads
 * the resulting state back from HornDevTools.fetcher and rebinds the list. getPositionForLetter
 * scans the same list for quick indexing, so both rely on items being sorted by initial.
 */
package com.sankuai.meituan.dev.horn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornDevTools;

import java.util.List;

/**
 * Adapter for debug/product switch list
 * Items sorted alphabetically, provide letter index to locate items
 */
@SuppressWarnings("WeakerAccess")
public class DevTypeAdapter extends BaseAdapter {
    public Context context;
    /**
     * May be null when built with the one-argument constructor; getCount then reports 0 and
     * getItem returns null.
     */
    public List<ConfigItem> items;
    public LayoutInflater inflater;

    /**
     * Items in the list
     */
    public static class ConfigItem {
        /**
         * Compared exactly by getPositionForLetter and getView, so case matters: 'a' and 'A' count
         * as different letters.
         */
        public char initial;
        public String key;
        /**
         * Mirrors the switch; after each user toggle it is set from
         * HornDevTools.fetcher.isTestEnv, not from the toggle value.
         */
        public boolean checked;

        /**
         * @return Initial letter used to provide indexing
         */
        public char getInitial() {
            return initial;
        }

        public String getKey() {
            return key;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setInitial(char initial) {
            this.initial = initial;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class SwitchViewHolder {
        public TextView typeTag;
        public Switch switchButton;
        public TextView header;
    }

    /**
     * Leaves items null; the list stays empty until setItems is called.
     */
    public DevTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param context Context of the activity displaying list
     * @param items   List of {@link ConfigItem}.
     *                Need to be sorted alphabetically and include initial letter
     */
    public DevTypeAdapter(
            Context context,
            List<ConfigItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Get the position corresponding to a letter.
     * Used to provide quick indexing.
     *
     * @param letter The letter to search for
     * @return The position corresponding to the first appearance of the letter in the list
     */
    public int getPositionForLetter(char letter) {
        // Linear scan that returns the first match: initials a,a,b,c with letter 'b' give 2, and
        // no match gives -1.
        for (int i = 0; i < getCount(); ++ i) {
            if (items.get(i).getInitial() == letter) {
                return i;
            }
        }

        return - 1;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ConfigItem getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setItems(List<ConfigItem> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchViewHolder holder;
        if (convertView == null) {
            holder = new SwitchViewHolder();
            convertView = inflater.inflate(R.layout.horn_debug_setting_item,
                    parent, false);
            holder.typeTag = (TextView) convertView
                    .findViewById(R.id.type_tag);
            holder.switchButton = (Switch) convertView
                    .findViewById(R.id.switchButton);
            holder.header = (TextView) convertView
                    .findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (SwitchViewHolder) convertView.getTag();
        }

        final ConfigItem item = items.get(position);

        // The header text is always set; its visibility alone decides whether it appears.
        holder.header.setText(
                String.valueOf(item.initial).toUpperCase());

        // A header shows on the first row and wherever the initial differs from the previous row,
        // e.g. initials a,a,b give headers at positions 0 and 2.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            if (items.get(position - 1).getInitial() == item.getInitial()) {
                holder.header.setVisibility(View.GONE);
            } else
                holder.header.setVisibility(View.VISIBLE);
        }

        if (item != null) {
            holder.typeTag.setText(item.getKey());
            holder.switchButton.setChecked(item.isChecked());
            // A new listener is attached on every bind so it captures this row's item, replacing
            // the one left on a recycled view.
            holder.switchButton.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked during binding also fires this listener; only a pressed switch
                    // counts as a user toggle, so rebinding does not start another refetch.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    HornDeveloperKit.debug(context, item.getKey(), isChecked);
                    Toast.makeText(buttonView.getContext(), "切换到" + (isChecked ? "测试环境" : "正式环境")
                            + ", 已强制刷新", Toast.LENGTH_SHORT).show();
                    // Reads the stored state back instead of trusting isChecked, then rebinds so
                    // every row shows the stored value.
                    item.setChecked(HornDevTools.fetcher.isTestEnv(item.getKey()));
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
}
