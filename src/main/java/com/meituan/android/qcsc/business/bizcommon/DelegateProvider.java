package com.meituan.android.qcsc.business.bizcommon;

import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.MapHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.MapLayerHost;

/**
 * Finds the map host and the map layer host of a screen: the context itself, or the context it
 * wraps, when it is one.
 */
public class DelegateProvider {

    public static MapHost getMapHost(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof MapHost) {
                return (MapHost) current;
            }
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }

    public static MapLayerHost getMapLayerHost(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof MapLayerHost) {
                return (MapLayerHost) current;
            }
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }
}
