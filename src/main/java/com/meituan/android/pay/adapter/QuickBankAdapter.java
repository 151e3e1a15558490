/*
 * Renders each quick-bank entry of the list given to the constructor as a list row with an icon, a
 * name and a divider line. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so child views are looked up only when a row is first inflated. The icon is fetched through
 * the image loader from MTPayConfig's provider, and the divider shows on every row but the last.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.model.bean.QuickBankDetail;
import com.meituan.android.paycommon.lib.assist.ObjectListAdapter;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class QuickBankAdapter extends ObjectListAdapter<QuickBankDetail> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickBankAdapter(Context context, ArrayList<QuickBankDetail> detailList) {
        super(context, detailList);
        Object[] objArr = {context, detailList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch receives the
        // arguments; super(...) has already run either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1162933)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1162933);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] objArr = {Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect found by PatchProxy returns its own View, and the row-building code below is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10449849)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10449849);
        }
        // position must be a valid index into getItems(), or get throws.
        QuickBankDetail quickBankDetail = (QuickBankDetail) getItems().get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false so the ListView, not the inflater, adds the row; parent is
            // still passed so the root's layout params are applied.
            convertView = getInflater().inflate(PayResources.layout.mpay__quickbind_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(PayResources.id.quickbind_button_icon);
            viewHolder.contentText = (TextView) convertView.findViewById(PayResources.id.quickbind_button_content);
            viewHolder.grayLine = convertView.findViewById(PayResources.id.quickbind_gray_line);
            // The holder rides on the row's tag, which lets the else branch recover a recycled
            // row's child views without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icon and name are set on every call, new or recycled, so a reused row never keeps the
        // previous entry's content.
        MTPayConfig.getProvider().getImageLoader().load(quickBankDetail.getIcon()).into(viewHolder.icon);
        viewHolder.contentText.setText(quickBankDetail.getName());
        // The divider is hidden under the last item only
        if (position == getCount() - 1) {
            // 8 is View.GONE, so the divider also takes no space; with getCount() of 3, only
            // position 2 reaches this branch.
            viewHolder.grayLine.setVisibility(8);
        } else {
            // 0 is View.VISIBLE; this reset matters because a row recycled from the last position
            // arrives with its divider gone.
            viewHolder.grayLine.setVisibility(0);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one inflated row.
     */
    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView contentText;
        public View grayLine;
    }
}
