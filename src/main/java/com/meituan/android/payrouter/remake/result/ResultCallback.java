/*
 * Callback that receives a finished RouterResult through its single onResult method.
 */
package com.meituan.android.payrouter.remake.result;

public interface ResultCallback {

    void onResult(RouterResult result);

}
