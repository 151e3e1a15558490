package com.meituan.met.mercury.load.core;

import java.util.List;

/**
 * The resources of a business found on the device.
 */
public interface p {
    void onSuccess(List<DDResource> resources);

    void onFail(Exception e);
}
