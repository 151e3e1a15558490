package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * The answer to a package load: the loaded resource, or the error of the load.
 */
public interface MSCLoadCallback {
    void onFail(MSCAdaptorError error);

    void onSuccess(@Nullable DDResource resource);
}
