/*
 * Renders the installment part of the pay desk from the HelloPayTransInfo that DeskDataHelper
 * extracts from payData. That covers the payment row's icon, labels and name, and the chosen
 * installment period with its title and either its content or its coupon text. show() runs
 * renderPaymentItem and then renderInstallment on the same layout, finding each child view by id.
 * isShowing() decides whether refreshComponent calls hide() and show() or the empty reset(). It
 * returns true only when the info exists and has a display name, and that is what lets show() use
 * the info without a null check.
 */
package com.meituan.android.pay.desk.component.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.bean.installment.PeriodCoupon;
import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.bean.standardcomponent.HelloPayTransInfo;
import com.meituan.android.pay.desk.component.bean.standardcomponent.SelectedInstallment;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 分期
 */
public class InstallmentComponent implements DeskComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view that every render call searches with findViewById. Views are looked up again on
     * each call, not kept in fields.
     */
    public LinearLayout layout;
    /**
     * Source of the HelloPayTransInfo, read again on each isShowing() and show() call.
     */
    public SerializablePayData payData;

    public InstallmentComponent(LinearLayout layout, SerializablePayData data) {
        Object[] objArr = {layout, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12804062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12804062);
            return;
        }
        this.layout = layout;
        this.payData = data;
    }

    /**
     * 渲染分期
     *
     * @param root            分期布局
     * @param helloPayTransInfo 分期信息
     */
    public final void renderInstallment(View root, HelloPayTransInfo helloPayTransInfo) {
        Object[] objArr = {root, helloPayTransInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13299322)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13299322);
            return;
        }
        // The selected installment may be null; it is dereferenced only after the check below.
        SelectedInstallment installment = helloPayTransInfo.getSelectedInstallment();
        LinearLayout installmentLayout = (LinearLayout) root.findViewById(R.id.installment_info);
        // When installments are supported, the period decides whether the info row is shown. When
        // they are not, only the unsupported-reason text can change, and the info row keeps its
        // current visibility.
        if (PaymentUtils.isTrue(helloPayTransInfo.getIsSupportInstallment())) {
            // A supported installment with no chosen period hides the whole info row and stops.
            if (installment == null || installment.getPeriod() == null) {
                installmentLayout.setVisibility(View.GONE);
                return;
            }
            Period period = installment.getPeriod();
            installmentLayout.setVisibility(View.VISIBLE);
            TextView installmentTitleView = (TextView) root.findViewById(R.id.installment_title);
            TextView installmentContentView = (TextView) root.findViewById(R.id.installment_content);
            TextView installmentMultiText = (TextView) root.findViewById(R.id.installment_multi_sku);
            int installmentType = installment.getInstallmentType();
            // For installment type 100003, the title and content views are hidden and the period
            // title alone goes into the installment_multi_sku text view.
            if (installmentType == 100003) {
                installmentTitleView.setVisibility(View.GONE);
                installmentContentView.setVisibility(View.GONE);
                if (installment.getPeriod() != null) {
                    installmentMultiText.setText(installment.getPeriod().getTitle());
                    installmentMultiText.setVisibility(View.VISIBLE);
                } else {
                    installmentMultiText.setVisibility(View.GONE);
                }
                return;
            }
            // Other types show the title only when it has text, and fill the content view from
            // either the period content or the first coupon.
            String periodTitle = period.getTitle();
            String periodContent = period.getContent();
            List<PeriodCoupon> coupons = period.getCoupons();
            if (TextUtils.isEmpty(periodTitle)) {
                installmentTitleView.setVisibility(View.GONE);
            } else {
                installmentTitleView.setVisibility(View.VISIBLE);
                installmentTitleView.setText(periodTitle);
            }
            // Example: with no coupons, the content view gets the period content in
            // installment_content_color. With coupons [c0, c1], only c0's content is shown, in
            // installment_content_color1. A null c0 leaves the view's old text and color.
            if (CollectionUtils.isEmpty(coupons)) {
                installmentContentView.setText(periodContent);
                installmentContentView.setTextColor(root.getResources().getColor(R.color.mpay__installment_content_color));
            } else {
                if (coupons.get(0) != null) {
                    installmentContentView.setText(coupons.get(0).getContent());
                    installmentContentView.setTextColor(root.getResources().getColor(R.color.mpay__installment_content_color1));
                }
            }
        } else if (!TextUtils.isEmpty(helloPayTransInfo.getUnsupportedInstallmentReason())) {
            TextView unavailableReasonView = (TextView) root.findViewById(R.id.paycommon__installment_unavailable_reason);
            unavailableReasonView.setVisibility(View.VISIBLE);
            unavailableReasonView.setText(helloPayTransInfo.getUnsupportedInstallmentReason());
        }
    }

    /**
     * 渲染分期支付项
     *
     * @param root          分期布局
     * @param payTransInfo  分期支付项
     */
    public final void renderPaymentItem(View root, HelloPayTransInfo payTransInfo) {
        Object[] objArr = {root, payTransInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2870917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2870917);
            return;
        }
        // All three views are found under root on each call, so rerunning the method refreshes the
        // same row.
        ImageView icon = (ImageView) root.findViewById(R.id.payment_icon);
        TextView name = (TextView) root.findViewById(R.id.bank_name_tip);
        PayLabelContainer labelContainer = (PayLabelContainer) root.findViewById(R.id.payment_label_container);
        //设置图标
        if (payTransInfo.getIcon() != null && !TextUtils.isEmpty(payTransInfo.getIcon().getEnable())) {
            // The default picture is passed twice to ImageUtils.loadImage. It is also set directly
            // when the icon, or its enable URL, is missing or empty.
            ImageUtils.loadImage(payTransInfo.getIcon().getEnable(), icon, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
        } else {
            icon.setImageResource(R.drawable.mpay__payment_default_pic);
        }
        List<CombineLabel> labels = payTransInfo.getLabels();
        // Labels are set only when present, so an empty or null list leaves whatever labels the
        // container already holds.
        if (!CollectionUtils.isEmpty(labels)) {
            labelContainer.setLabels(labels, 3);
        }
        String title = payTransInfo.getDisplayName();
        // The name is made visible only for a non-empty display name; otherwise its text and
        // visibility stay as they were.
        if (!TextUtils.isEmpty(title)) {
            name.setVisibility(View.VISIBLE);
            name.setText(title);
        }
    }

    @Override
    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16595353)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16595353);
        } else {
            // A missing info object, or one with an empty display name, counts as nothing to show.
            HelloPayTransInfo paymentHelloPay = DeskDataHelper.getHelloPayTransInfo(payData);
            if (paymentHelloPay != null) {
                return !TextUtils.isEmpty(paymentHelloPay.getDisplayName());
            }
            return false;
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9968037)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9968037);
            return;
        }
        // The payment row is rendered before the installment details. Both render methods
        // dereference paymentHelloPay, so show() must only follow a true isShowing(), which is the
        // order refreshComponent uses.
        HelloPayTransInfo paymentHelloPay = DeskDataHelper.getHelloPayTransInfo(payData);
        renderPaymentItem(layout, paymentHelloPay);
        renderInstallment(layout, paymentHelloPay);

    }

    /**
     * Does nothing, so when isShowing() is false, refreshComponent leaves the installment views as
     * they were.
     */
    @Override
    public void reset() {

    }

    @Override
    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12131141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12131141);
        } else {
            // Adds a view inflated from the cobranded card container layout and tagged with the
            // no-select-payment id, or makes it visible again if it already exists.
            // refreshComponent calls this just before show().
            DeskViewUtils.inflateTaggedView(layout, R.id.mpay__desk_no_select_payment_view, R.layout.paycommon__cobranded_card_container);
        }
    }
}
