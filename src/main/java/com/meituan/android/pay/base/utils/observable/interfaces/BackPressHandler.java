/*
 * Contract for reacting to a back press, answering with a boolean result.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

public interface BackPressHandler {
    boolean onBackPressed2();
}
