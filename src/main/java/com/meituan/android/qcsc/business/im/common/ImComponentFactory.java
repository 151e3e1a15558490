package com.meituan.android.qcsc.business.im.common;

/**
 * Makes the IM client and the common-word service that ImServiceLocator hands out.
 */
public interface ImComponentFactory<C extends ImClient, S> {
    C getImClient();

    S getCommonWordService();
}
