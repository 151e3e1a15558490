package com.meituan.met.mercury.load.core;

import java.util.List;

/**
 * The result of loading several resources at once.
 */
public interface ResourceCallback {
    void onSuccess(List<DDResource> result);

    void onFail(Exception e);
}
