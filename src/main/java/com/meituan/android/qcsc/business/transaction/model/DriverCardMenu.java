package com.meituan.android.qcsc.business.transaction.model;

import java.io.Serializable;

/**
 * One operate button of the driver card as the server lists it (ITransactionService
 * .getDriverOperateMenus); DriverOperateGroupView keeps the list and hands it on whole.
 */
public class DriverCardMenu implements Serializable {
}
