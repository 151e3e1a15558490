package com.meituan.android.qcsc.business.transaction.driverinfo.operate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoOperateManager;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.squareup.picasso.Picasso;

/**
 * One button of the driver card: its icon and title; a tap goes to the group with the button's
 * type. The "more" button shows only its arrow.
 */
public class OperateItemView implements View.OnClickListener {

    public final DriverInfoOperateManager.DriverInfoOpItem item;
    public View view;
    private final FragmentActivity activity;
    private final OperateCallback callback;

    private OperateItemView(FragmentActivity activity, DriverInfoOperateManager.DriverInfoOpItem item, OperateCallback callback) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
    }

    public static OperateItemView create(FragmentActivity activity, DriverInfoOperateManager.DriverInfoOpItem item, OperateCallback callback) {
        return new OperateItemView(activity, item, callback);
    }

    public void initView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(activity);
        icon.setId(AppResources.IdRes.ic_driver_oper_item_tip);
        layout.addView(icon);
        if (item.type == DriverInfoOperateManager.TYPE_MORE) {
            icon.setImageResource(AppResources.DrawableRes2.qcsc_bg_driver_card_more);
        } else if (item.data != null) {
            if (!TextUtils.isEmpty(item.data.icon)) {
                Picasso.with(activity).load(item.data.icon).into(icon);
            }
            TextView title = new TextView(activity);
            title.setText(item.data.title);
            title.setGravity(Gravity.CENTER);
            layout.addView(title);
        }
        layout.setOnClickListener(this);
        view = layout;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemClick(item.type, v);
        }
    }

    /**
     * The card is shown again; the button has nothing to refresh.
     */
    public void onShow() {
    }

    /**
     * The card is hidden; the button holds nothing to release.
     */
    public void onHide() {
    }

    /**
     * The latest driver and order of the card, with the extras of the button's host; a button
     * shows only the server's title and icon, so nothing changes.
     */
    public void onDataChanged(DriverInfo driver, OrderInfo2 order, Bundle bundle) {
    }

    /**
     * Shows the button only in the statuses the server lists for it.
     */
    public void onStatusChanged(int status) {
        if (view != null && item.data != null) {
            view.setVisibility(item.data.shownIn(status) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * What the buttons ask of the card holding them.
     */
    public interface OperateCallback {
        void onItemClick(int type, View view);

        FragmentActivity getActivity();

        Fragment getFragment();

        int getOrderStatus();

        String getOrderId();
    }
}
