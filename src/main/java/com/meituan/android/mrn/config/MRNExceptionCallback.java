package com.meituan.android.mrn.config;

import com.meituan.android.mrn.container.MRNContainer;

/**
 * Told of the errors of the MRN pages it is registered for; true takes the error over (the page
 * then degrades as its host decides).
 */
public interface MRNExceptionCallback {
    boolean onInterceptMRNError(MRNContainer container, MRNErrorInfo errorInfo);
}
