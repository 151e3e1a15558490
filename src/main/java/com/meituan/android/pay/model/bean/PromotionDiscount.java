/*
 * Carries the discount part of a promotion as parsed from JSON: a raw flag string plus four text
 * fields for the tip, the discount value and two money amounts. The flag reaches callers only as a
 * boolean, through isHaveDiscount, which checks the string against "yes" with ConfigFormatter. The
 * other fields pass through unchanged. Every field is a String, so amounts arrive already
 * formatted, and any arithmetic on them needs parsing by the caller.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.util.ConfigFormatter;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionDiscount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -4800045535426410998L;

    /**
     * Raw flag text; only isHaveDiscount interprets it.
     */
    private String haveDiscount;
    private String tips;
    private String value;
    /**
     * This and originMoney are kept as text exactly as received, with no numeric check; the
     * setters accept any string, including null.
     */
    private String outMoney;
    private String originMoney;

    /**
     * When PatchProxy reports a redirect, the redirected code runs; otherwise the constructor does
     * nothing beyond the default field values.
     */
    public PromotionDiscount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b94fef0e5a27c943030b9a51a8deef75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b94fef0e5a27c943030b9a51a8deef75", new Class[0], Void.TYPE);
        }
    }

    /**
     * Derived on each call, so it always reflects the latest setHaveDiscount.
     */
    public boolean isHaveDiscount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6c0ca8022e246458b125ce323c80131", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6c0ca8022e246458b125ce323c80131", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ConfigFormatter.matches(haveDiscount, "yes");
    }

    public void setHaveDiscount(String haveDiscount) {
        this.haveDiscount = haveDiscount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOutMoney() {
        return outMoney;
    }

    public void setOutMoney(String outMoney) {
        this.outMoney = outMoney;
    }

    public String getOriginMoney() {
        return originMoney;
    }

    public void setOriginMoney(String originMoney) {
        this.originMoney = originMoney;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "780e5272d5f659b589f8f11c08253880", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "780e5272d5f659b589f8f11c08253880", new Class[0], String.class);
        }
        // Quotes the text fields but not haveDiscount, so a null tip prints as tips='null'.
        return "PromotionDiscount{" +
                "haveDiscount=" + haveDiscount +
                ", tips='" + tips + '\'' +
                ", value='" + value + '\'' +
                ", outMoney='" + outMoney + '\'' +
                ", originMoney='" + originMoney + '\'' +
                '}';
    }
}
