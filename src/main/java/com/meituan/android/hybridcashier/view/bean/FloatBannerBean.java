/*
 * Holds the floating banner's content as deserialized by Gson, with each field mapped from the
 * snake_case key in its SerializedName annotation. There is no validation, so any key missing from
 * the JSON leaves its field null. The three style constants sit beside the style field, but
 * nothing in this class compares style against them.
 */
package com.meituan.android.hybridcashier.view.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class FloatBannerBean {
    public static final String FIRST_DISCOUNT_STYLE = "top_single_float_first_discount_style";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PROMOTION_STYLE = "top_single_float_promotion_style";
    public static final String SAVE_DISCOUNT_STYLE = "top_single_float_save_discount_style";
    /**
     * Gson matches JSON keys through these annotation values. Renaming a Java field keeps the wire
     * format, but editing an annotation value changes which key is read.
     */
    @SerializedName("button_bg_img")
    public String buttonBgImg;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("promo_money")
    public String promoMoney;
    @SerializedName("style")
    public String style;
    @SerializedName("title")
    public String title;

    public String getButtonBgImg() {
        return this.buttonBgImg;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getPromoMoney() {
        return this.promoMoney;
    }

    public String getStyle() {
        return this.style;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButtonBgImg(String str) {
        this.buttonBgImg = str;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    public void setPromoMoney(String str) {
        this.promoMoney = str;
    }

    public void setStyle(String str) {
        this.style = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
