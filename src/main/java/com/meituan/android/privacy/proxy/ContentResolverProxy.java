package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.DefaultContentResolverGuard;

/**
 * The content resolver a registered service factory hands out; which key a call needs depends on its URI, so the platform checks it.
 */
public class ContentResolverProxy extends DefaultContentResolverGuard {

    public String callerId;

    public ContentResolverProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }
}
