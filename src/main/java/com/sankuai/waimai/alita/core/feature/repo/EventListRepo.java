/*
 * Serves one table by handing fetches to an EventTableFetcher instead of storing data itself.
 * fetchTable builds a single feature request from eventName and the table's feature keys and
 * passes it, with the table name, to the fetcher. It then filters the returned JSON down to the
 * table before reporting success. handleEvent and reset do nothing, and getKeyList returns an
 * empty string, because the repo keeps no local state.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.base.util.CallbackUtils;
import com.sankuai.waimai.alita.core.event.facade.FeatureFacade;
import com.sankuai.waimai.alita.core.feature.EventTableFetcher;
import com.sankuai.waimai.alita.core.feature.FeatureCallback;
import com.sankuai.waimai.alita.core.feature.FeatureUpdateInfo;
import com.sankuai.waimai.alita.core.feature.TableConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventListRepo implements FeatureRepo {

    public String tableName;
    public String eventName;
    public EventTableFetcher listener;

    public EventListRepo(@NonNull String rawEventName, @NonNull String table, @NonNull EventTableFetcher listener) {
        eventName = rawEventName;
        tableName = table;
        this.listener = listener;
    }

    public final void sendEvents(@Nullable TableConfig table, @Nullable final FeatureCallback callback) {
        // With no listener nothing is fetched and the callback is never called.
        if (listener != null) {
            List<JSONObject> eventUrls = null;
            // A null table sends a null request list, which is how the deprecated fetchData asks
            // for data without naming keys.
            if (table != null) {
                eventUrls = new ArrayList<>();
                // The list holds exactly one request object built from eventName and the table's
                // featureKeys.
                eventUrls.add(FeatureFacade.Builder.of(eventName)
                        .setFeatureKeys(table.featureKeys)
                        .build()
                        .toJson());
            }

            listener.fetch(tableName, eventUrls, callback);
        }
    }

    @Override
    public void handleEvent(@Nullable FeatureUpdateInfo config) {
        // do nothing
    }

    @Override
    public void fetchTable(@Nullable TableConfig table, @Nullable final FeatureCallback callback) {
        if (table != null) {
            // The wrapping callback sits between the fetcher and the caller so the raw result can
            // be filtered by the table before it is passed on.
            sendEvents(table, new FeatureCallback() {
                @Override
                public void onSuccess(@Nullable JSONObject object) {
                    if (object != null) {
                        // 这里的table需要过滤出需要的字段
                        JSONObject filtered = com.sankuai.waimai.alita.core.base.util.FeatureJsonUtils.filter(object, table);
                        CallbackUtils.notifySuccess(callback, filtered);
                    } else {
                        // A null result is reported as a failure rather than as an empty success.
                        CallbackUtils.notifyFailure(callback, new Exception("table data is null"));
                    }
                }

                @Override
                public void onFailed(@Nullable Exception e) {
                    // Fetcher failures are passed on with the fetcher's own exception, which may
                    // be null.
                    CallbackUtils.notifyFailure(callback, e);
                }
            });
        } else {
            CallbackUtils.notifyFailure(callback, new Exception("config is null"));
        }
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public String getKeyList(@Nullable FeatureUpdateInfo config) {
        return "";
    }

    @Override
    @Deprecated
    public void fetchData(boolean realtime, @Nullable FeatureCallback callback) {
        // The fetcher receives a null request list, and its result reaches the caller unfiltered.
        sendEvents(null, callback);
    }

}
