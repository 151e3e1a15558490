/*
 * One row of the payment change list: a 65dp RelativeLayout that inflates the common item layout
 * and keeps references to its icon, name, status icon, status text and label children. bind stores
 * the payment, works out selection by comparing its unique pay type key with the selected key, and
 * passes the payment to each child so each styles itself. A click anywhere on the row reports the
 * bound payment, with no period, to the listener given to setOnPaymentClickListener. Until bind
 * has run, a click reports a null payment.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTHalfPagePaymentChangeCommonItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Child views found in initView; bind uses them without null checks, so the inflated layout
     * must contain every one of these ids.
     */
    public MTHalfPagePaymentChangeIcon icon;
    public MTHalfPagePaymentChangeName name;
    public MTHalfPagePaymentChangeStatusIcon statusIcon;
    public MTHalfPagePaymentChangeStatus status;
    public MTHalfPagePaymentChangeLabel label;

    /**
     * Payment from the most recent bind; null before the first bind and passed unchanged to the
     * click listener.
     */
    public Payment2 payment;

    public OnPaymentClickListener paymentClickListener;

    /**
     * Every constructor calls initView, so the row is inflated and wired the same way however it
     * is created.
     */
    public MTHalfPagePaymentChangeCommonItemView(Context context) {
        super(context);
        initView();
    }

    public MTHalfPagePaymentChangeCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MTHalfPagePaymentChangeCommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MTHalfPagePaymentChangeCommonItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setOnPaymentClickListener(OnPaymentClickListener paymentClickListener) {
        this.paymentClickListener = paymentClickListener;
    }

    private void initView() {
        // The height is 65dp converted to pixels for the device density; a parent may still
        // replace these params when it adds the row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 65)));
        inflate(getContext(), R.layout.mpay__halfpage_payment_change_item_common, this);
        icon = findViewById(R.id.mpay_halfpage_payment_change_item_common_icon);
        name = findViewById(R.id.mpay_halfpage_payment_change_item_common_name);
        statusIcon = findViewById(R.id.mpay_halfpage_payment_change_item_common_status_icon);
        label = findViewById(R.id.mpay_halfpage_payment_change_item_common_label);
        status = findViewById(R.id.mpay_halfpage_payment_change_item_common_status);
        // The click listener is set on the row itself, so the whole row is the tap target.
        setOnClickListener(CommonItemClickListener.create(this));
    }

    /**
     * With no listener set the click is ignored; the period argument is always null for a common
     * row.
     */
    public static void handleItemClick(MTHalfPagePaymentChangeCommonItemView itemView, View v) {
        if (PatchProxy.isSupport(new Object[]{itemView, v}, null, changeQuickRedirect, true, "28c7225a69f14e529cea89bd9bd5de27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView, v}, null, changeQuickRedirect, true, "28c7225a69f14e529cea89bd9bd5de27");
            return;
        }
        if (itemView.paymentClickListener != null) {
            itemView.paymentClickListener.onClick(itemView.payment, null);
        }
    }

    public final void bind(Payment2 payment, String selectedPayType) {
        if (PatchProxy.isSupport(new Object[]{payment, selectedPayType}, this, changeQuickRedirect, false, "cc64ed42f0a78189125d4a543b996d99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment, selectedPayType}, this, changeQuickRedirect, false, "cc64ed42f0a78189125d4a543b996d99");
            return;
        }
        this.payment = payment;
        // TextUtils.equals treats two nulls as equal, so a payment with no key counts as selected
        // when the selected key is also null.
        boolean isSelected = TextUtils.equals(payment.getPayTypeUniqueKey(), selectedPayType);

        // Only the status icon receives the selection flag; the other children style themselves
        // from the payment alone.
        this.icon.setIBankcardData(payment);
        this.statusIcon.updateIcon(payment, isSelected);
        this.name.setIBankcardData(payment);
        this.label.setIBankcardData(payment);
        this.status.setIBankcardData(payment);
    }

    public final void hideDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f9b7e940333a697f88c63d1fa04eb5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f9b7e940333a697f88c63d1fa04eb5e");
            return;
        }
        // Nothing in bind shows the divider again, so once hidden it stays hidden for this view.
        findViewById(R.id.mpay__halfpage_payment_change_item_common_divider).setVisibility(GONE);
    }

    public interface OnPaymentClickListener {
        void onClick(Payment2 data, Period period);
    }
}
