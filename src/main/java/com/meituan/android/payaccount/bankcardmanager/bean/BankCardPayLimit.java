/*
 * Holds one bank card's list of QuotaItem limits, read through its getter and replaced as a whole
 * list by setQuota.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The payment limits of one bank card.
 */
@JsonBean
public class BankCardPayLimit implements Serializable {
    private static final long serialVersionUID = 4415287713373095125L;
    private List<QuotaItem> quota;

    public List<QuotaItem> getQuota() {
        return quota;
    }

    public void setQuota(List<QuotaItem> quota) {
        this.quota = quota;
    }
}
