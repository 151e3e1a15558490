package com.meituan.android.qcsc.business.transaction.model;

/**
 * The server's answer to the rider confirming a dispatch (ITransactionService.dispatchSure); no
 * screen reads its fields yet.
 */
public class DispatchSureResult {
}
