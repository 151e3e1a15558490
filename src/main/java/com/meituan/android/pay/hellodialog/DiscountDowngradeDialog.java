/*
 * Non-cancellable modal that shows a downgraded order amount, a message and one row per downgrade
 * detail, and reports the user's choice through DiscountDowngradeListener. The constructor
 * inflates the layout, sizes the window, then calls bindData to fill the views and wire the cancel
 * and submit buttons. Each button calls the listener, if one was given, and then dismisses the
 * dialog.
 */
package com.meituan.android.pay.hellodialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.model.bean.DiscountDowngrade;
import com.meituan.android.pay.model.bean.DiscountDowngradeDetail;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DiscountDowngradeDialog extends Dialog {
    /**
     * Patch hook: when PatchProxy reports support for a call, the call is dispatched to it and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface DiscountDowngradeListener {
        void onConfirm();

        void onClose();
    }

    public DiscountDowngradeDialog(Context context, DiscountDowngrade discountDowngrade, DiscountDowngradeListener discountDowngradeListener) {
        super(context, PayResources.style.mpay__guide_dialog);
        Object[] objArr = {context, discountDowngrade, discountDowngradeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1712265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1712265);
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(PayResources.layout.mpay__discount_downgrade, null);
        // 300dp is used only when no WindowManager is returned. Otherwise the width is 83.3% of
        // the display width; for example, 1080 px gives (int)(1080 × 0.833) = 899 px.
        int dpToPx = DensityUtils.dpToPx(context, 300.0f);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            dpToPx = (int) (windowManager.getDefaultDisplay().getWidth() * 0.833d);
        }
        // -2 is WRAP_CONTENT, so the height follows the content.
        setContentView(inflate, new ViewGroup.LayoutParams(dpToPx, -2));
        // Back presses and outside taps cannot close the dialog, so the user can leave only
        // through the two buttons, and each of them notifies the listener.
        setCancelable(false);
        // bindData must run after setContentView because it looks up views inside the dialog's
        // content.
        bindData(discountDowngrade, discountDowngradeListener);
    }

    /**
     * Calls onClose before dismiss. A null listener is skipped, but the dialog still closes.
     */
    private void handleCancel(DiscountDowngradeListener discountDowngradeListener, View view) {
        Object[] objArr = {discountDowngradeListener, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12959464)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12959464);
            return;
        }
        if (discountDowngradeListener != null) {
            discountDowngradeListener.onClose();
        }
        dismiss();
    }

    /**
     * Calls onConfirm before dismiss. A null listener is skipped, but the dialog still closes.
     */
    private void handleSubmit(DiscountDowngradeListener discountDowngradeListener, View view) {
        Object[] objArr = {discountDowngradeListener, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13266877)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13266877);
            return;
        }
        if (discountDowngradeListener != null) {
            discountDowngradeListener.onConfirm();
        }
        dismiss();
    }

    @SuppressLint({"InflateParams"})
    public final void bindData(DiscountDowngrade discountDowngrade, DiscountDowngradeListener discountDowngradeListener) {
        Object[] objArr = {discountDowngrade, discountDowngradeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16439875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16439875);
            return;
        }
        TextView textView = (TextView) findViewById(PayResources.id.mpay__real_price);
        // The order amount is shown as the string form of its BigDecimal conversion.
        textView.setText(BigDecimalUtils.toBigDecimal(discountDowngrade.getOrderMoney()).toString());
        ((TextView) findViewById(PayResources.id.mpay__discount_downgrade_tip)).setText(discountDowngrade.getMessage());
        LinearLayout linearLayout = (LinearLayout) findViewById(PayResources.id.mpay__discount_downgrade_combine_detail_container);
        List<DiscountDowngradeDetail> downgradeDetail = discountDowngrade.getDowngradeDetail();
        // For a null or empty list, the container keeps the visibility set in the layout.
        // Otherwise it is made VISIBLE (0), even if every entry was null and no row was added.
        if (!CollectionUtils.isEmpty(downgradeDetail)) {
            for (DiscountDowngradeDetail discountDowngradeDetail : downgradeDetail) {
                // A row is inflated for each entry, but only rows for non-null entries are added
                // to the container.
                View inflate = LayoutInflater.from(getContext()).inflate(PayResources.layout.mpay__discount_downgrade_combine_detail, null);
                if (discountDowngradeDetail != null) {
                    ((TextView) inflate.findViewById(PayResources.id.mpay__discount_downgrade_combine_pay_name)).setText(discountDowngradeDetail.getTitle());
                    ((TextView) inflate.findViewById(PayResources.id.mpay__discount_downgrade_combine_pay_amount)).setText(discountDowngradeDetail.getMsg());
                    linearLayout.addView(inflate);
                }
            }
            linearLayout.setVisibility(0);
        }
        // When a custom typeface is available, it is applied to both the amount and the currency
        // symbol so the two match.
        Typeface typeface = TypefaceUtils.getTypeface(getContext());
        if (typeface != null) {
            textView.setTypeface(typeface);
            ((TextView) findViewById(PayResources.id.mpay__money_symbol)).setTypeface(typeface);
        }
        // Click handlers are attached last. The lambdas capture the listener argument, which may
        // be null; the handlers check for that.
        findViewById(PayResources.id.mpay__dialog_cancel).setOnClickListener(view -> handleCancel(discountDowngradeListener, view));
        findViewById(PayResources.id.mpay__discount_downgrade_submit_button).setOnClickListener(view -> handleSubmit(discountDowngradeListener, view));
    }
}
