/*
 * Builds the credit banner in code as a horizontal row of three TextViews: a title that takes the
 * leftover width, the promotion amount and the button text. The constructor styles the row, adds
 * the views in that order and fills them from the FloatBannerBean.
 */
package com.meituan.android.hybridcashier.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.hybridwrapper.R;
import com.meituan.android.hybridcashier.view.bean.FloatBannerBean;

/**
 * The content of the credit banner: its title, the promotion amount and the button text.
 */
public class CreditBannerView extends LinearLayout {

    public TextView titleView;
    public TextView moneyView;
    public TextView buttonView;

    public CreditBannerView(Context context, FloatBannerBean bannerBean) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.hybrid_cashier_credit_banner_bg));
        // 12 dp is converted to pixels for the current density, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = addText(context, R.color.hybrid_cashier_credit_banner_text, 1);
        moneyView = addText(context, R.color.hybrid_cashier_credit_banner_money, 0);
        buttonView = addText(context, R.color.hybrid_cashier_credit_banner_text, 0);
        // Without a bean nothing is hidden, since setText, which hides empty fields, is never
        // called.
        if (bannerBean != null) {
            setText(titleView, bannerBean.getTitle());
            setText(moneyView, bannerBean.getPromoMoney());
            setText(buttonView, bannerBean.getButtonText());
        }
    }

    private TextView addText(Context context, int colorRes, float weight) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(colorRes));
        // A positive weight gets width 0 so that LinearLayout hands it the remaining space; weight
        // 0 keeps wrap_content.
        addView(textView, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    private static void setText(TextView textView, String text) {
        // A field missing from the page's JSON hides its text instead of showing "null".
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
        }
    }
}
