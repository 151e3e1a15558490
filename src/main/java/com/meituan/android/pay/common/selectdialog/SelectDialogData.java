package com.meituan.android.pay.common.selectdialog;

/**
 * The page of payments that a desk's payment list dialog opens with (the desk's "paytype_list_page").
 */
public interface SelectDialogData extends PaymentListPage {
}
