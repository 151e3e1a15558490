/*
 * Shows a flat list of objects as two kinds of rows: a DeductTitleInfo becomes a title TextView,
 * and any other item is cast to DeductItemInfo and shown with its name, description and icon. The
 * view type is the ViewType ordinal, so the list hands getView only recycled views of the same
 * kind, which it reuses without inflating again.
 */
package com.meituan.android.payaccount.deductpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductItemInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductTitleInfo;
import com.meituan.android.paycommon.lib.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the deductions list: a group's title (DeductTitleInfo) or one deduction
 * (DeductItemInfo), in the order DeductActivity flattened them.
 */
public class DeductListAdapter extends BaseAdapter {

    /**
     * The two kinds of rows; their ordinals are the view types.
     */
    public enum ViewType {
        TITLE, ITEM
    }

    private final Context context;
    private List<Object> items = new ArrayList<>();

    public DeductListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Object> items) {
        // A null list is replaced by an empty one so getCount and getItem never see null; the
        // given list itself is kept, not copied.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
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
        // Ids are just positions, so they do not stay with an item across setItems.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DeductTitleInfo counts as ITEM, matching the cast in getView.
        return (getItem(position) instanceof DeductTitleInfo ? ViewType.TITLE : ViewType.ITEM).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof DeductTitleInfo) {
            TextView title = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.payaccount_deduct_list_title, parent, false));
            title.setText(((DeductTitleInfo) item).getTitle());
            return title;
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.payaccount_deduct_list_item, parent, false);
        DeductItemInfo info = (DeductItemInfo) item;
        ((TextView) row.findViewById(R.id.deduct_item_name)).setText(info.getName());
        ((TextView) row.findViewById(R.id.deduct_item_description)).setText(info.getDescription());
        // An empty icon clears the ImageView, otherwise a reused row would keep the previous
        // deduction's icon.
        if (!TextUtils.isEmpty(info.getIcon())) {
            ImageUtils.loadImage(info.getIcon(), (ImageView) row.findViewById(R.id.deduct_item_icon));
        } else {
            ((ImageView) row.findViewById(R.id.deduct_item_icon)).setImageDrawable(null);
        }
        return row;
    }
}
