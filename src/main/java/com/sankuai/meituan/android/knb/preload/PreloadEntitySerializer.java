/*
 * Converts the preload configuration entity to and from a JSON string through a shared helper, so
 * that channel storage can save and load it.
 */
package com.sankuai.meituan.android.knb.preload;

import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ObjectStringSerializer;

public class PreloadEntitySerializer implements ObjectStringSerializer<PreloadEntity> {
    @Override
    public PreloadEntity deserializeFromString(String value) {
        return (PreloadEntity) Util.fromJson(value, new TypeToken<PreloadEntity>() {
        }.getType());
    }

    @Override
    public String serializeAsString(PreloadEntity value) {
        return Util.toJsonString(value);
    }
}
