/*
 * Renders the discount row of the half-page cashier on top of CellView. showDiscount fills the
 * single reusable discountInfo and hands it to setCellInfo. A non-zero discount shows a minus
 * sign, the currency symbol and the formatted amount in the caller's colour. A zero discount shows
 * a fixed prompt text with colour 0.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.halfpage.widget.CellView;
import com.meituan.android.pay.utils.DiscountUtils;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTHalfPageDiscountView extends CellView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reused across calls: each showDiscount overwrites label, content and textColor before
     * setCellInfo, so no value from an earlier call carries over.
     */
    public final CellInfo discountInfo = new CellInfo();

    public MTHalfPageDiscountView(Context context) {
        super(context);
    }

    public MTHalfPageDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTHalfPageDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public MTHalfPageDiscountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * combinedDiscount is used only as the text colour for the amount.
     */
    public final void showDiscount(MTPayment payment, int combinedDiscount) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment, combinedDiscount},this, changeQuickRedirect ,false, "",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment, combinedDiscount},this, changeQuickRedirect,false, "");
        }else {
            discountInfo.label = "";
            discountInfo.textColor = combinedDiscount;


            double discount = DiscountUtils.getDiscountAmount(payment).doubleValue();
            String discountFormat = AmountUtils.format(discount);
            // Compares the formatted text rather than the double, so any amount AmountUtils
            // formats as 0.00 counts as zero. For example, if 3.5 formats as 3.50, the content
            // becomes minus, the symbol, then 3.50.
            if(!TextUtils.equals("0.00", discountFormat)) { //show discount amount
                discountInfo.content = "-" + getResources().getString(R.string.mpay__rmb_symbol) + discountFormat;
            }else {
                discountInfo.content = "\u70b9\u51fb\u9009\u62e9\u66f4\u591a\u4f18\u60e0";
                // Colour 0 replaces the caller's colour for the prompt.
                discountInfo.textColor = 0;
            }
            setCellInfo(discountInfo);
        }
    }
}
