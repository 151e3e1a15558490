/*
 * Displays one coupon as a row: the view inflates its layout into itself, looks up six text views
 * once, and bindCoupon later fills them from a CouponData. For the value, unit and date texts,
 * bindCoupon asks CouponTextFormatter instead of reading the fields directly. Both constructors go
 * through initView, so the text view fields are set before any bind call unless PatchProxy
 * redirects that call.
 */
package com.meituan.android.qcsc.business.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.util.Pair;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.model.CouponData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperationCouponItem extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public so that callers can reach the text views directly. couponData holds the coupon from
     * the most recent bindCoupon call.
     */
    public TextView couponNameText;
    public TextView discount1Text;
    public TextView discount2Text;
    public TextView valueText;
    public TextView unitText;
    public TextView timeText;
    public CouponData couponData;

    public OperationCouponItem(Context context) {
        // Java requires super to run first, so the PatchProxy check follows it. Both constructors
        // build the same content, for code and for XML inflation.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "", new Class[]{Context.class}, void.class);
        } else {
            initView(context);
        }
    }

    public OperationCouponItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", new Class[]{Context.class, AttributeSet.class}, void.class);
        } else {
            initView(context);
        }
    }

    public final void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "", new Class[]{Context.class}, void.class);
        } else {
            // Inflating with this as root attaches the layout's children straight to this
            // LinearLayout. initContentView must come afterwards, because findViewById only finds
            // the views once they have been inflated.
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.qcsc_dialog_homepage_operation_coupon_item, this);
            initContentView();
        }
    }

    private void initContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], void.class);
        } else {
            // If the layout lacks any of these ids the field stays null, and bindCoupon would fail
            // on that field.
            couponNameText = (TextView) findViewById(R.id.coupone_name_tv);
            discount1Text = (TextView) findViewById(R.id.coupone_discount1_tv);
            discount2Text = (TextView) findViewById(R.id.coupone_discount2_tv);
            valueText = (TextView) findViewById(R.id.tv_value);
            unitText = (TextView) findViewById(R.id.tv_unit);
            timeText = (TextView) findViewById(R.id.tv_time);
        }
    }

    /**
     * Shows the coupon: its name, its two lines of terms, its value with the unit and the dates it
     * can be used between.
     */
    public void bindCoupon(CouponData data) {
        // data must be non-null, since every field read below dereferences it.
        couponData = data;
        couponNameText.setText(data.couponName);
        discount1Text.setText(data.discount1);
        discount2Text.setText(data.discount2);
        // The formatter returns a pair whose first element goes to the value text and whose second
        // goes to the unit text.
        Pair<String, String> discount = CouponTextFormatter.getDiscountText(getContext(), data);
        valueText.setText(discount.first);
        unitText.setText(discount.second);
        timeText.setText(CouponTextFormatter.getUseDateText(getContext(), data));
    }
}
