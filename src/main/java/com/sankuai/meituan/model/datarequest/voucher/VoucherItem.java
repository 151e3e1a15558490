/*
 * The contract that seat vouchers meet for the voucher lists. It covers value, threshold, state
 * and type checks, several extra fields, and a selection flag.
 */
package com.sankuai.meituan.model.datarequest.voucher;

/**
 * A seat voucher as the voucher lists show and pick it.
 */
public interface VoucherItem {
    String getCode();

    double getValue();

    double getMinMoney();

    boolean isUsedState();

    boolean isExpired();

    boolean isAvailable();

    long getEndTime();

    String getLimitDesc();

    int getPlatform();

    int getBusiness();

    String getExtra1();

    String getExtra2();

    long getExtraTime();

    String getExtra3();

    String getExtra4();

    boolean isTypeOne();

    boolean isTypeTwo();

    boolean isChecked();

    /**
     * The only setter here. A list toggles selection by writing it straight onto the item.
     */
    void setChecked(boolean checked);

    int getKind();

    boolean isRemoved();

    String getExtra5();

    String getExtra6();
}
