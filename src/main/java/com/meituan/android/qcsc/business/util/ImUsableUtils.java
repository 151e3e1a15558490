package com.meituan.android.qcsc.business.util;

import android.content.Context;

import com.meituan.android.qcsc.business.im.common.ImServiceLocator;

/**
 * Whether the chat with the driver can be used in this app.
 */
public class ImUsableUtils {

    /** The chat can be used once the app's IM client is set up (at start). */
    public static boolean isUsable(Context context) {
        return context != null && ImServiceLocator.getImClient() != null;
    }
}
