/*
 * Keeps one table's feature data in memory as a JSONObject and serves it filtered by a table
 * config. When handleEvent receives an update naming this repo's table and carrying data, it first
 * reports the current data as a real-time custom event and then replaces it. getKeyList instead
 * merges the update's keys into the existing data and returns their names. Reads go through
 * ensureData or getData, which recreate an empty object when the public data field is null.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.waimai.alita.core.base.util.CallbackUtils;
import com.sankuai.waimai.alita.core.event.AlitaEvent;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.event.facade.AlitaEventFacade;
import com.sankuai.waimai.alita.core.feature.FeatureCallback;
import com.sankuai.waimai.alita.core.feature.FeatureUpdateInfo;
import com.sankuai.waimai.alita.core.feature.TableConfig;
import com.sankuai.waimai.alita.core.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class CustomEventRepo implements FeatureRepo {
    public String eventName;
    public String tableName;
    // 数据存放到data里
    public JSONObject data;

    public CustomEventRepo(@NonNull String rawEventName, @NonNull String table) {
        eventName = rawEventName;
        tableName = table;
        resetData();
    }

    /**
     * The event carries the data as it stands at call time, so handleEvent calls this before
     * setData to report the values from before the update.
     */
    public final void reportEvent() {
        AlitaEvent event = AlitaEventFacade.AlitaEventBuilder.of(eventName)
                .setExtraInfo(data)
                .build();
        AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent(eventName, event);
    }

    @Nullable
    public JSONObject buildTable(@Nullable TableConfig table) {
        JSONObject json = null;
        // A null table returns null rather than the unfiltered data; fetchTable turns that case
        // into a failure before it gets here.
        if (table != null) {
            json = com.sankuai.waimai.alita.core.base.util.FeatureJsonUtils.filter(ensureData(), table);
        }

        return json;
    }

    @Override
    public void handleEvent(@Nullable FeatureUpdateInfo config) {
        try {
            // Updates for another table, and any update when the table name is empty, are ignored.
            // If reportEvent throws, the exception is swallowed and setData is skipped, so that
            // update is lost.
            if (config == null || TextUtils.isEmpty(tableName) || !tableName.equals(config.tableName)) {
                return;
            }

            if (config.data != null) {
                // 先上报然后修改data
                reportEvent();
                setData(config.data);
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    @Override
    public void fetchTable(@Nullable TableConfig table, @Nullable FeatureCallback callback) {
        if (table != null) {
            CallbackUtils.notifySuccess(callback, buildTable(table));
        } else {
            CallbackUtils.notifyFailure(callback, new Exception("config is null"));
        }
    }

    @NonNull
    public final JSONObject ensureData() {
        if (data == null) {
            resetData();
        }

        return data;
    }

    @NonNull
    public JSONObject getData() {
        if (data == null) {
            resetData();
        }

        return data;
    }

    /**
     * A null argument resets data to an empty object instead of storing null.
     */
    public final void setData(JSONObject json) {
        if (json != null) {
            data = json;
        } else {
            resetData();
        }
    }

    @Override
    public void reset() {
        resetData();
    }

    @Override
    public String getKeyList(@Nullable FeatureUpdateInfo config) {
        // Example: update data {a:1,b:2} writes a and b into data, overwriting any existing
        // values, and returns "a,b" in JSONObject key order. A key whose put throws is left out of
        // the result. With no update data the result is an empty string.
        if (config != null && config.data != null) {
            JSONObject json = config.data;
            StringUtils.Joiner joiner = StringUtils.Joiner.of(",");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    ensureData().put(key, json.opt(key));
                    joiner.add(key);
                } catch (Exception e) {
                    // nothing to do
                }
            }
            return joiner.build();
        }

        return "";
    }

    @Override
    @Deprecated
    public void fetchData(boolean realtime, @Nullable FeatureCallback callback) {
        // Passes the whole data object, not filtered by any table.
        CallbackUtils.notifySuccess(callback, ensureData());
    }

    public final void resetData() {
        // A fresh object replaces the old one, so a reference obtained earlier from getData no
        // longer sees later changes.
        data = new JSONObject();
    }
}
