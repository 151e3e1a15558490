package com.meituan.met.mercury.load.core;

import java.util.List;

/**
 * The resources of a business found on the device.
 */
public interface LocalResourcesCallback {
    void onSuccess(List<DDResource> resources);

    void onFail(Exception e);
}
