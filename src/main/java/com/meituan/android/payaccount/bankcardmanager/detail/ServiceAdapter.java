/*
 * Builds each service tile in code: a vertical, horizontally centred LinearLayout with an
 * ImageView above a TextView. A recycled tile is reused as it is, and only its icon and name are
 * set again from the ServiceInfo at that position.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.bankcardmanager.bean.ServiceInfo;
import com.meituan.android.paycommon.lib.adapter.PayBaseAdapter;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;

/**
 * The service tiles of a bank card's detail page: each its icon over its name.
 */
public class ServiceAdapter extends PayBaseAdapter<ServiceInfo> {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LinearLayout tile = new LinearLayout(getContext());
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            // 32 dp turned into pixels by the screen density, for example a 64 px square at
            // density 2.0.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            tile.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(size, size));
            tile.addView(new TextView(getContext()));
            view = tile;
        }
        ServiceInfo info = getItem(position);
        // Children are found by index, 0 the icon and 1 the name, in the order they were added
        // above.
        ImageLoaderUtils.loadImage(info.getIcon(), (ImageView) ((ViewGroup) view).getChildAt(0));
        ((TextView) ((ViewGroup) view).getChildAt(1)).setText(info.getName());
        return view;
    }
}
