package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

/**
 * The transaction records row of the pay settings page.
 */
@JsonBean
public class Transaction extends EntryInfo {
    private static final long serialVersionUID = 468063503408518242L;
}
