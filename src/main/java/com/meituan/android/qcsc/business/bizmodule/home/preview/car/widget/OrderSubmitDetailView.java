/*
 * Shows one order as a selectable row. The view inflates one of two layouts, chosen by the item's
 * type, and fills in the start and end addresses, a fare or a trip time, and a tag. It reports
 * check changes to a listener. Only the constructor that takes an InterceptItem stores data before
 * calling initViews, and initViews returns early while data is null, so the other three
 * constructors leave the view empty. initViews looks up the child views and then calls bindData,
 * which reads data.error. Calling onOtherOrderSelected on every row with the id just checked
 * unchecks each of the other rows.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.util.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class OrderSubmitDetailView extends RelativeLayout {
    /**
     * Passed to the PatchProxy check at the top of most methods. When PatchProxy.isSupport reports
     * support, the call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnCheckListener {
        /**
         * Receives the row's orderId and the new checked state, both for user taps and for
         * unchecks made by onOtherOrderSelected, but not for the initial state applied in
         * bindData.
         */
        void onCheckChanged(String orderId, boolean check);
    }

    public RadioButton checkBox; // 选择框
    public TextView startPointView; // 出发点
    public TextView endPointView; // 结束点
    public TextView fareView; // 费用
    public TextView fareUnitView; // 费用单位， 人民币
    public TextView timeView; // 行程时间信息
    public TextView tagView; // 标签：代叫／预约／实时
    public View rootView; // 根布局

    /**
     * Null unless given to the first constructor; initViews and bindData both return without doing
     * anything while it is null.
     */
    public OrderInterceptPanel.InterceptItem data; // 数据
    /**
     * Initial values applied in bindData; later taps change the RadioButton but never update these
     * two fields.
     */
    public boolean checked; // 是否选中
    public boolean checkBoxVisible; // 是否显示选择框
    public String orderId;

    public OnCheckListener checkListener;

    public OrderSubmitDetailView(Context context, boolean isChecked,
            boolean checkBoxVisible, OrderInterceptPanel.InterceptItem data) {
        super(context);
        // Boolean arguments are boxed as a Byte of 1 or 0 for the PatchProxy call.
        if (PatchProxy
                .isSupport(
                        new Object[] { context, new Byte(isChecked ? (byte) 1 : (byte) 0),
                                new Byte(checkBoxVisible ? (byte) 1 : (byte) 0), data },
                        this, changeQuickRedirect, 159169)) {
            PatchProxy.accessDispatch(new Object[] { context,
                            new Byte(isChecked ? (byte) 1 : (byte) 0),
                            new Byte(checkBoxVisible ? (byte) 1 : (byte) 0), data }, this,
                    changeQuickRedirect, 159169);
            return;
        }

        this.checked = isChecked;
        this.checkBoxVisible = checkBoxVisible;
        this.data = data;
        // Requires data and data.error to be non-null; a null in either throws here, before any
        // layout is inflated.
        this.orderId = data.error.orderId;
        initViews(context);
    }

    public OrderSubmitDetailView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[] { context },
                this, changeQuickRedirect, 676212)) {
            PatchProxy.accessDispatch(new Object[] { context },
                    this, changeQuickRedirect, 676212);
            return;
        }

        // data is still null at this point, so initViews returns without inflating a layout.
        initViews(context);
    }

    public OrderSubmitDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[] { context, attrs },
                this, changeQuickRedirect, 12068485)) {
            PatchProxy.accessDispatch(new Object[] { context, attrs },
                    this, changeQuickRedirect, 12068485);
            return;
        }

        initViews(context);
    }

    public OrderSubmitDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy
                .isSupport(new Object[] { context, attrs, defStyleAttr }, this,
                        changeQuickRedirect, 9938940)) {
            PatchProxy.accessDispatch(
                    new Object[] { context, attrs, defStyleAttr }, this,
                    changeQuickRedirect, 9938940);
            return;
        }

        initViews(context);
    }

    /**
     * 时间格式化
     */
    public final String formatTime(long time) {
        if (PatchProxy.isSupport(new Object[] { time }, this,
                changeQuickRedirect, 5392513)) {
            return (String) PatchProxy.accessDispatch(new Object[] { time },
                    this, changeQuickRedirect, 5392513);
        }

        // Wraps the millisecond timestamp in a Date and formats it with TimeUtils.formatChatTime,
        // using this view's context.
        return TimeUtils.formatChatTime(getContext(), new Date(time));
    }

    /**
     * 当其他订单被选择时调用此方法，用于取消本项的选择
     */
    public void onOtherOrderSelected(String otherOrderId) {
        if (PatchProxy.isSupport(new Object[] { otherOrderId }, this,
                changeQuickRedirect, 4416014)) {
            PatchProxy.accessDispatch(new Object[] { otherOrderId }, this,
                    changeQuickRedirect, 4416014);
            return;
        }

        // The row whose id matches keeps its state and every other row is unchecked; if that row
        // was checked, the uncheck fires onCheckChanged with false through the listener attached
        // in bindData.
        if (!this.orderId.equals(otherOrderId)) {
            checkBox.setChecked(false);
        }
    }

    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private void onCheckChanged(CompoundButton checkBox, boolean checked) {
        if (PatchProxy.isSupport(new Object[] { checkBox,
                        new Byte(checked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                16657620)) {
            PatchProxy.accessDispatch(new Object[] { checkBox,
                    new Byte(checked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                    16657620);
            return;
        }

        // Without a listener the change is dropped; the checked field is not updated here either.
        if (checkListener != null) {
            checkListener.onCheckChanged(orderId, checked);
        }
    }

    public final void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                15263583)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    15263583);
            return;
        }

        if (data == null || data.error == null) {
            return;
        }

        checkBox.setVisibility(checkBoxVisible ? VISIBLE : GONE);
        // The checked state is set before the listener is attached, so binding the initial value
        // does not notify checkListener.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);

        startPointView.setText(data.error.startAddress);
        endPointView.setText(data.error.endAddress);
        // Type 0 uses the pay layout, which shows the fare; fareView is null-checked because
        // findViewById returns null when the inflated layout lacks that id.
        if (data.type == 0 && fareView != null) {
            // payAmount is divided by 100 as a float, e.g. 1234 gives "12.34" and 1200 gives
            // "12.0".
            fareView.setText(String.valueOf(data.error.payAmount / 100.f));
            fareView.setTypeface(FontUtils.getBoldTypeface(getContext()));
        }
        if (data.type == 0 && fareUnitView != null) {
            fareUnitView.setText(getResources().getString(
                    AppResources.StringRes2.qcsc_coupon_rmb_unit));
        }
        // Type 1 uses the driving layout, which shows a time: ctime for an immediate order,
        // reserveTime for a reserved one; if neither test passes, the text stays as inflated.
        if (data.type == 1 && timeView != null) {
            if (data.error.isImmediate()) {
                timeView.setText(formatTime(data.error.ctime));
            } else if (data.error.isReserved()) {
                timeView.setText(formatTime(data.error.reserveTime));
            }
        }
        // callForOther is tested first, so that tag wins even when the order is also immediate or
        // reserved; with no match the tag is hidden.
        tagView.setVisibility(VISIBLE);
        if (data.error.callForOther) {
            tagView.setText("代叫");
        } else if (data.error.isImmediate()) {
            tagView.setText("实时");
        } else if (data.error.isReserved()) {
            tagView.setText("预约");
        } else {
            tagView.setVisibility(GONE);
        }
    }

    public void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this,
                changeQuickRedirect, 7860845)) {
            PatchProxy.accessDispatch(new Object[] { context }, this,
                    changeQuickRedirect, 7860845);
            return;
        }

        // Returns before inflating when data is null, which is the case for every constructor
        // except the one taking an InterceptItem.
        if (data == null) {
            return;
        }

        // Type 1 picks the driving layout; any other type, including 0, picks the pay layout.
        if (data.type == 1) {
            // With attachToRoot true, inflate adds the layout as children of this view and returns
            // this view, so rootView is the OrderSubmitDetailView itself.
            rootView = LayoutInflater
                    .from(context)
                    .inflate(
                            AppResources.LayoutRes2.qcsc_dialog_order_submit_detail_driving_view,
                            this, true);
        } else {
            rootView = LayoutInflater
                    .from(context)
                    .inflate(AppResources.LayoutRes2.qcsc_dialog_order_submit_detail_pay_view,
                            this, true);
        }

        checkBox = rootView
                .findViewById(AppResources.IdRes2.qcsc_order_submit_check_box);
        startPointView = rootView
                .findViewById(AppResources.IdRes2.tv_journey_start_point);
        endPointView = rootView
                .findViewById(AppResources.IdRes2.tv_journey_end_point);
        fareView = rootView
                .findViewById(AppResources.IdRes2.tv_journey_fare);
        fareUnitView = rootView
                .findViewById(AppResources.IdRes2.tv_journey_fare_unit);
        timeView = rootView
                .findViewById(AppResources.IdRes2.tv_order_submit_info_time);
        tagView = rootView.findViewById(AppResources.IdRes2.tv_tag);

        // All lookups must finish before bindData, which writes into these fields; the fare and
        // time views may be null depending on the layout.
        bindData();
    }
}
