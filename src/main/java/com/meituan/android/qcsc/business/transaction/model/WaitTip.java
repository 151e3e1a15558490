package com.meituan.android.qcsc.business.transaction.model;

/**
 * The tip text shown while the rider waits (ITransactionService.getWaitTip); no screen reads its
 * fields yet.
 */
public class WaitTip {
}
