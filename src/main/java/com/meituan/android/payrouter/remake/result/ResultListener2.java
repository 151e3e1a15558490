/*
 * Listener with the same single onResult(RouterResult) signature as ResultCallback.
 */
package com.meituan.android.payrouter.remake.result;

public interface ResultListener2 {

    void onResult(RouterResult result);

}
