/*
 * Two no-argument callbacks, one for success and one for failure.
 */
package com.dianping.base.push.medusa;

public interface ReportCallback {
    public void onSuccess();
    public void onFailure();
}
