/*
 * Builds its whole layout in code, so it needs no layout file: a horizontal bar whose title takes
 * the width left between back and close, then a list whose adapter reads the items field. Back and
 * close clicks go to the navigation callback, and are dropped while none is set. Row clicks go to
 * whatever listener setOnItemClickListener gives the list. setThirdPayInfos replaces the items and
 * tells the adapter, which builds a row only when no recycled one is offered and rebinds name and
 * icon on each call.
 */
package com.meituan.android.pay.halfpage.component.retain;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.widgets.navigation.INavigationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The half page that offers the other channels' pay ways when the wallet's pay is given up: a title
 * bar (back, title, close) over one row a pay way (its icon and name).
 */
public class RetainView extends LinearLayout {

    /** One pay way's row: its icon url and name. */
    public static class ItemData {
        public String icon;
        public String name;
    }

    private final TextView backView;
    private final TextView titleView;
    private final ListView listView;
    /**
     * The adapter reads this list directly, so any change to it must be followed by
     * notifyDataSetChanged, as setThirdPayInfos does.
     */
    private final List<ItemData> items = new ArrayList<>();
    private INavigationCallback navigationCallback;

    public RetainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 12dp in pixels, truncated, e.g. 36 at density 3.0. The bar, each row and the gap before
        // a row's name all use it.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        backView = new TextView(context);
        backView.setText("<");
        // The callback is read at click time, not captured here, so setINavigationCallback may
        // come after construction.
        backView.setOnClickListener(v -> {
            if (navigationCallback != null) {
                navigationCallback.onBackClick(v);
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setOnClickListener(v -> {
            if (navigationCallback != null) {
                navigationCallback.onCloseClick(v);
            }
        });
        bar.addView(backView);
        // Zero width with weight 1 lets the title fill the space between back and close, and its
        // centred gravity centres the text within that space.
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(closeView);
        addView(bar);
        listView = new ListView(context);
        listView.setAdapter(new BaseAdapter() {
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
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows that come back for reuse were all built by this adapter, so the cast holds
                // and the icon is child 0 and the name child 1.
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(padding, padding, padding, padding);
                    // Icon side of 24dp, e.g. 72 px at density 3.0.
                    int size = (int) (24 * getResources().getDisplayMetrics().density);
                    row.addView(new ImageView(parent.getContext()), new LayoutParams(size, size));
                    TextView name = new TextView(parent.getContext());
                    name.setPadding(padding, 0, 0, 0);
                    row.addView(name);
                }
                // Name and icon are set on every call, new or reused, so a reused row is
                // overwritten with this position's item.
                ItemData item = items.get(position);
                ((TextView) row.getChildAt(1)).setText(item.name);
                ImageUtils.loadImage(item.icon, (ImageView) row.getChildAt(0));
                return row;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setINavigationCallback(INavigationCallback callback) {
        this.navigationCallback = callback;
    }

    /** The title, and whether the back button shows (a View visibility). */
    public void setTitle(String title, int backVisibility) {
        titleView.setText(title);
        // Passed straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
        backView.setVisibility(backVisibility);
    }

    /**
     * Copies the entries rather than keeping the caller's list; a null list leaves the rows empty.
     */
    public void setThirdPayInfos(List<ItemData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
