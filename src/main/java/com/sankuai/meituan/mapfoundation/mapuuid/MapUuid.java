/*
 * Reads the device UUID through the GetUUID singleton, using the app context that MapFoundation
 * holds. Where no context is available, both getUuidFromContext and initUuid log through LogCenter
 * and return without making the call.
 */
package com.sankuai.meituan.mapfoundation.mapuuid;

import android.content.Context;

import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

/**
 * 获取设备UUID
 *
 */
public class MapUuid {
    public static String getUuidFromContext(Context context) {
        if (context == null) {
            LogCenter.log("context == null ！无法获取UUID");
            // Callers of getUuid get null here when MapFoundation has no app context yet.
            return null;
        } else {
            return GetUUID.getInstance().getSyncUUID(context, null);
        }
    }

    public static void initUuid() {
        if (MapFoundation.getAppContext() == null) {
            LogCenter.log("MapFoundation.mapContext() == null ！无法获取UUID");
            return;
        } else {
            // This is the same call as in getUuidFromContext, but the returned value is discarded.
            GetUUID.getInstance().getSyncUUID(MapFoundation.getAppContext(), null);
        }
    }

    //--------------------------------------入口--------------------------------------------

    public static String getUuid() {
        return getUuidFromContext(MapFoundation.getAppContext());
    }

    public static void resetUuid(String newUuid) {
        initUuid();
    }

}
