/*
 * Reads one numeric field from the first entry of the "info" array in a resource watermark JSON.
 * The watermark service is looked up once through ServiceLoader and cached in a volatile static.
 * Every failure path, such as the feature being off, no service, malformed JSON or a missing key,
 * yields 0.
 */
package com.meituan.msc.common.utils;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatermarkUtils {

    /**
     * Volatile so that the unlocked first check in the getter sees a fully published reference.
     */
    public static volatile ResourceWatermark resourceWatermark;

    /**
     * Double-checked locking; if no service is found the field stays null, so the lookup repeats
     * on every call.
     */
    public static ResourceWatermark getResourceWatermark() {
        if (resourceWatermark == null) {
            synchronized (WatermarkUtils.class) {
                if (resourceWatermark == null) {
                    List<ResourceWatermark> resourceWatermarks = ServiceLoader.getServices(ResourceWatermark.class, "resource_watermark");
                    if (!CollectionUtils.isEmpty(resourceWatermarks)) {
                        resourceWatermark = resourceWatermarks.get(0);
                    }
                }
            }
        }
        return resourceWatermark;
    }

    public static long getWatermarkLong(String watermarkKey) {
        // Checked before the service lookup, so a disabled config never triggers ServiceLoader.
        if (!MSCHornRollbackConfig.isWatermarkEnabled()) {
            return 0;
        }

        // Returns 0 if no ResourceWatermark service was found, since the getter can return null.
        ResourceWatermark resourceWatermarkService = getResourceWatermark();
        if (resourceWatermarkService == null) {
            return 0;
        }
        JSONObject watermark = resourceWatermarkService.watermark();
        if (watermark == null || !watermark.has("info")) {
            return 0;
        }

        Object objInfo = watermark.opt("info");
        if (!(objInfo instanceof JSONArray)) {
            return 0;
        }

        JSONArray info = (JSONArray) objInfo;
        if (info.length() == 0) {
            return 0;
        }
        // Only index 0 is read, e.g. {"info":[{"appLibcMemByte":5}]} gives 5 for key
        // "appLibcMemByte".
        JSONObject selfInfo = info.optJSONObject(0);
        if (selfInfo == null) {
            return 0;
        }
        return selfInfo.optLong(watermarkKey, 0);
    }

    public static long getAppLibcMemByte() {
        return getWatermarkLong("appLibcMemByte");
    }

    public static long getAppUsedJavaMemByte() {
        return getWatermarkLong("appUsedJavaMemByte");
    }
}
