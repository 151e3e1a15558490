package com.meituan.msi.context;

import com.meituan.msi.api.IError;

/**
 * The answer channel that an API method gets: the call ends with onSuccess or with onError and its
 * status.
 */
public interface MsiCallback {
    void onSuccess(Object response);

    void onError(int status, String message, IError error);
}
