/*
 * Result hook for an upload: onSuccess receives a list of events and onFail carries no detail.
 */
package com.meituan.qcs.carrier;

import java.util.List;

public interface UploadCallback {
    void onSuccess(List<CarrierEvent> events);

    void onFail();
}
