/*
 * Callbacks the payment result handler uses to drive its host page.
 */
package com.meituan.android.cashier.business;

public interface PayPageCallback {
  void showMessage(String message);

  void dismissLoading();

  void retryPay();

  String getPayType();

  boolean isInterruptEnabled();
}
