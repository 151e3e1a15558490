package com.meituan.android.pay.helper;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * The pay screen that hosts a bind-card page: takes the card the server accepted, with the fields
 * the page submitted, and goes on with the pay.
 */
public interface BankInfoCallback {

    void submitBankInfo(BankInfo bankInfo, HashMap<String, String> submitParams);
}
