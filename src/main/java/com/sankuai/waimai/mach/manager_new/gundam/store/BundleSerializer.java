/*
 * Converts BundleTask objects to and from JSON strings for CIP storage, using a Gson instance that
 * reads and writes only fields marked with @Expose.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.StringConverter;
import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;

/**
 * 高达Bundle数据的序列化实现
 */
public class BundleSerializer implements StringConverter<BundleTask> {
    public Gson gson;

    public BundleSerializer() {
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    @Override
    public BundleTask deserializeFromString(String value) {
        BundleTask task;
        try {
            task = gson.fromJson(value, new TypeToken<BundleTask>(){}.getType());
        } catch (Exception e) {
            // Malformed JSON or any other exception during parsing returns null instead of
            // propagating, so callers must treat null as unreadable data.
            return null;
        }

        return task;
    }

    @Override
    public String serializeAsString(BundleTask obj) {
        String value;
        try {
            value = gson.toJson(obj);
        } catch (Exception e) {
            // Serialization errors likewise return null.
            return null;
        }

        return value;
    }
}
