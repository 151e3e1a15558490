/*
 * A vertical LinearLayout that draws a rounded background, whose colour can come from a theme map.
 * applyTheme first resets the view to a white rounded background with the standard side margin and
 * no padding. Then, if the StandardDeskBean carries a parseable bg_color, it swaps in a rounded
 * background of that colour with wider marketing margins and bottom padding. Radius, margins and
 * padding all come from dimension resources converted to whole pixels. Each method first offers
 * the call to PatchProxy, which can run a replacement and skip the body.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.BackgroundUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PaymentBackgroundView extends LinearLayout {
    // Hot-patch hook, looked up by name by the patching framework
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentBackgroundView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15787979)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15787979);
        }
    }

    public PaymentBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11922454)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11922454);
        }
    }

    public PaymentBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, Integer.valueOf(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6931743)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6931743);
        }
    }

    private void setHorizontalMargin(@DimenRes int horizontalMargin) {
        Object[] args = {Integer.valueOf(horizontalMargin)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8672583)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8672583);
            return;
        }
        // Margins apply only when the layout params are MarginLayoutParams; while getLayoutParams
        // is null the check fails and nothing changes. setLayoutParams is called again so the
        // edited margins take effect. The same dimension is used for the left and the right
        // margin.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            marginLayoutParams.leftMargin = dimenToPixels(horizontalMargin);
            marginLayoutParams.rightMargin = dimenToPixels(horizontalMargin);
            setLayoutParams(marginLayoutParams);
        }
    }

    public void applyTheme(StandardDeskBean standardDeskBean) {
        Object[] args = {standardDeskBean};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8868985)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8868985);
            return;
        }
        // Defaults are set first, so a repeat call with a null bean or no colour restores the
        // standard look instead of keeping an earlier marketing style.
        setHorizontalMargin(R.dimen.mpay__payment_background_horizontal_padding);
        setPadding(0, 0, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundCompat(getDefaultBackground());

        // A null bean or a null theme map leaves the defaults set above.
        if (standardDeskBean == null) {
            return;
        }

        HashMap<String, Object> mtPayThemeBean = standardDeskBean.getMtPayThemeBean();

        if (mtPayThemeBean == null) {
            return;
        }

        // 处理营销渠道的背景
        if (mtPayThemeBean.get("bg_color") != null && !TextUtils.isEmpty(String.valueOf(mtPayThemeBean.get("bg_color")))) {
            String bgColor = String.valueOf(mtPayThemeBean.get("bg_color"));
            try {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise. The margin and padding below change only
                // after a successful parse.
                int parseColor = Color.parseColor(bgColor);
                setBackgroundCompat(BackgroundUtils.createRoundedBackground(getRadius(), parseColor));
                setHorizontalMargin(R.dimen.mpay__payment_background_marketing_horizontal_padding);
                setPadding(0, 0, 0, dimenToPixels(R.dimen.mpay__payment_background_marketing_bottom_padding));
            } catch (Exception e) {
                CatAnalyser.reportError("MTPaymentBackgroundView", "背景颜色数据解析异常: " + bgColor);
                setBackgroundCompat(getDefaultBackground());
            }
        }
    }

    private Drawable getDefaultBackground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10030871)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10030871);
        }
        // Uses the same corner radius as the marketing background, so only the colour differs.
        return BackgroundUtils.createRoundedBackground(
                getRadius(),
                ContextCompat.getColor(getContext(), R.color.paybase__white)
        );
    }

    private int getRadius() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16487876)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16487876);
        }
        // getDimensionPixelOffset scales the dimension to pixels and truncates it to an int, e.g.
        // 7.5px becomes 7.
        return getResources().getDimensionPixelOffset(R.dimen.mpay__payment_background_radius);
    }

    private void setBackgroundCompat(Drawable drawable) {
        Object[] args = {drawable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9000821)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9000821);
            return;
        }
        BackgroundUtils.setBackground(this, drawable);
    }

    /**
     * Shared by margin and padding setup, and truncates the same way as getRadius.
     */
    public final int dimenToPixels(@DimenRes int value) {
        Object[] args = {Integer.valueOf(value)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14365503)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14365503);
        }
        return getResources().getDimensionPixelOffset(value);
    }
}
