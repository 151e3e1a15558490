/*
 * The contract that platform vouchers meet so lists can show and pick them. It covers amount,
 * spending threshold, validity window, type flags and a checked flag.
 */
package com.sankuai.meituan.model.datarequest.voucher;

/**
 * A platform voucher as the voucher lists show and pick it.
 */
public interface IVoucher {
    String getDiscountDesc();

    String getUniqueId();

    String getDetailUrl();

    boolean isInfoComplete();

    String getCode();

    long getEndTime();

    double getMinMoney();

    int getPlatformLimit();

    String getType();

    String getTitle();

    double getValue();

    long getBeginTime();

    int getBusiness();

    int getVoucherType();

    String getTypeDesc();

    boolean isUsed();

    boolean isExpired();

    boolean isChecked();

    /**
     * This is the only setter in the interface. A list's selection state is kept on the voucher
     * object itself.
     */
    void setChecked(boolean checked);

    String getDescription();

    boolean isAvailable();

    boolean isTypeZero();

    boolean isTypeOne();
}
