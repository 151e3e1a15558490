package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of one installment choice of a payment (credit pay): its number of periods.
 */
@JsonBean
public class Period implements Serializable {
    private static final long serialVersionUID = 1L;

    private int period;

    public int getPeriod() {
        return period;
    }

    @SerializedName("selected")
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Its texts on the desk (keys guessed from the getters): title, content and coupons.
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("coupons")
    private List<PeriodCoupon> coupons;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<PeriodCoupon> getCoupons() {
        return coupons;
    }
}
