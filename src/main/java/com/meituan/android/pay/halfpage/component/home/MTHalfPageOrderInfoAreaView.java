/*
 * Draws the order amount area: an animated final price, a struck-through original price, and a
 * countdown line. updateView drives them in a fixed order: original price, then final price, then
 * it registers a listener with the shared CountDownManager, whose ticks feed showCountDown.
 * lastPrice carries the shown final price between updates so the next change can animate from it.
 * The owner calls unregisterCountDown to detach the same listener object.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.desk.component.bean.precomponent.PreTransInfo;
import com.meituan.android.pay.common.promotion.utils.PromotionUtils;
import com.meituan.android.pay.utils.DiscountUtils;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.android.paycommon.lib.utils.CountDownManager;
import com.meituan.android.cashier.base.view.revision.AutoChangeNumberView;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MTHalfPageOrderInfoAreaView extends LinearLayout {

    /**
     * Passed to animateNumber as its duration and start delay; a zero delay starts the animation
     * at once.
     */
    public static final int ANIMATION_DURATION = 450;
    public static final int ANIMATION_DELAY = 0;

    public AutoChangeNumberView finalPriceView;
    public TextView originPriceView;
    public TextView timeView;
    /**
     * Final price set by the latest updateFinalPrice. It is read only once the price text is
     * non-empty, so its initial 0.0 is never animated from.
     */
    public double lastPrice;
    /**
     * Created lazily and then reused, so register and unregister refer to the same object.
     */
    public CountDownManager.CountDownListener countDownListener;

    public MTHalfPageOrderInfoAreaView(Context context) {
        super(context);
        initView();
    }

    public MTHalfPageOrderInfoAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MTHalfPageOrderInfoAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MTHalfPageOrderInfoAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.mpay__halfpage_order_info_area_view, this);
        finalPriceView = (AutoChangeNumberView) findViewById(R.id.mpay__id_halfpage_order_info_area_final_price);
        originPriceView = (TextView) findViewById(R.id.mpay__id_halfpage_order_info_area_origin_price);
        timeView = (TextView) findViewById(R.id.mpay__id_halfpage_order_info_area_time);
        // Skips the custom typeface in the layout editor preview.
        if (!isInEditMode()) {
            Typeface typeface = TypefaceUtils.getTypeface(getContext());
            // With no typeface returned, both views keep their default font.
            if (typeface != null) {
                finalPriceView.setTypeface(typeface);
                TextView rmbSymbol = (TextView) findViewById(R.id.mpay__id_halfpage_order_info_area_money_symbol);
                rmbSymbol.setTypeface(typeface);
            }
        }
    }


    /**
     * 更新订单区的视图，包括倒计时，原价和终价
     */
    public final void updateView(PreTransInfo preTransInfo, MTPayment selectedPayment){
        updateOriginPrice(preTransInfo, selectedPayment);
        updateFinalPrice(preTransInfo, selectedPayment);
        registerCountDown();
    }

    /**
     * 更新原价区的视图
     */
    private void updateOriginPrice(PreTransInfo preTransInfo, MTPayment selectedPayment) {
        // 只有优惠才展示原价
        boolean hasDiscount = false;
        // The list is raw and each element is cast to PayLabel. Scanning stops at the first
        // discount item.
        List labels = selectedPayment.getLabels();
        if (!CollectionUtils.isEmpty(labels)) {
            Iterator iterator = labels.iterator();
            while (iterator.hasNext()) {
                if (PromotionUtils.isDiscountItem((PayLabel) iterator.next())) {
                    hasDiscount = true;
                    break;
                }
            }
        }
        if (!hasDiscount) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // a discount appears.
            originPriceView.setVisibility(INVISIBLE);
            return;
        }

        originPriceView.setVisibility(VISIBLE);
        // The order money goes through String.valueOf and parseDouble before formatting, and the
        // currency prefix is prepended.
        String originPrice = getContext().getString(R.string.mpay__money_prefix) + AmountUtils.format(Double.parseDouble(String.valueOf(preTransInfo.getOrderMoney())));
        SpannableString spannableString = new SpannableString(originPrice);
        // The strikethrough covers the whole string, prefix included.
        spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        originPriceView.setText(spannableString);
    }

    private void registerCountDown() {
        if (countDownListener == null) {
            countDownListener = new CountDownManager.BaseCountDownListener() {
                @Override
                public final void onTick(long remainingMillis) {
                    MTHalfPageOrderInfoAreaView.this.showCountDown(remainingMillis);
                }
            };
        }
        // Runs on every updateView with the same listener instance.
        CountDownManager.getInstance().register(getContext(), countDownListener);
    }

    public final void unregisterCountDown() {
        CountDownManager.getInstance().unregister(getContext(), countDownListener);
    }

    /**
     * 显示剩余时间，格式为 [时:]分:秒
     */
    private void showCountDown(long remainingMillis) {
        StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.mpay__count_down) + " ");
        // Partial seconds are dropped by integer division. Example: 3725000 ms gives 3725 s, hours
        // 1, minutes 62-60=2, seconds 3725-3600-120=5, so the text is "01:02:05". For 125000 ms,
        // hours is 0 and the text is "02:05".
        long totalSeconds = remainingMillis / 1000;
        int hours = (int) ((totalSeconds / 60) / 60);
        if (hours != 0) {
            stringBuilder.append(String.format(Locale.getDefault(), "%02d:", new Object[]{Integer.valueOf(hours)}));
        }
        int minutes = (int) (totalSeconds / 60);
        minutes -= hours * 60;
        stringBuilder.append(String.format(Locale.getDefault(), "%02d:", new Object[]{Integer.valueOf(minutes)})).append(String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf((int) ((totalSeconds - (hours * 3600)) - (minutes * 60)))}));
        // timeView is read from the layout and is checked before use.
        if (timeView != null) {
            timeView.setText(stringBuilder.toString());
        }
    }


    /**
     * 更新终价区视图
     */
    private void updateFinalPrice(PreTransInfo preTransInfo, MTPayment selectedPayment) {
        // A one-element array lets the completion lambda read the value computed below.
        final double[] finalPrice = new double[1];
        // getOrderMoney is converted through its string form into a BigDecimal so the subtraction
        // avoids double arithmetic.
        BigDecimal curPrice = BigDecimal.valueOf(Double.parseDouble(String.valueOf(preTransInfo.getOrderMoney())));
        BigDecimal totalDiscount = DiscountUtils.getDiscountAmount(selectedPayment);
        // 最终支付金额
        finalPrice[0] = BigDecimalUtils.subtract(curPrice, totalDiscount).doubleValue();
        // The price never drops below 0.01. Example: an order of 10.00 with a 12.00 discount gives
        // -2.00, which is shown as 0.01.
        if (BigDecimalUtils.compare(finalPrice[0], 0) <= 0) {
            finalPrice[0] = 0.01d;
        }
        // On first display the text is empty, so the price is set directly with no animation.
        // Later, the view animates only when the new price differs from lastPrice; an unchanged
        // price leaves the view as it is.
        if (TextUtils.isEmpty(finalPriceView.getText())) {
            finalPriceView.setText(AmountUtils.format(finalPrice[0]));
        } else if (BigDecimalUtils.compare(lastPrice, finalPrice[0]) != 0) {
            // The animation starts from the previous price and, when it ends, sets the text again
            // with AmountUtils.format so the final display uses the same format as a direct set.
            finalPriceView.animateNumber((float) lastPrice, (float) finalPrice[0], "%1$01.2f", ANIMATION_DURATION, ANIMATION_DELAY,
                    animator -> finalPriceView.setText(AmountUtils.format(finalPrice[0])));
        }
        // Updated on every call, even when nothing was animated, so the next comparison uses the
        // latest computed price.
        lastPrice = finalPrice[0];

    }

}
