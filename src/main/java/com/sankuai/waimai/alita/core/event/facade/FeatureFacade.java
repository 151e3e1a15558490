/*
 * Builds and reads feature-production events. Builder.of(eventId) collects an id, a tag, an
 * interval and a featureKeys string, and build turns them into an AlitaEvent of type
 * "produce_feature" with the keys in its extras map. FeatureFacade wraps such an event and reads
 * the same values back. The facade does not check the type of the event it wraps.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.event.AlitaEvent;

import java.util.HashMap;
import java.util.Map;

public class FeatureFacade extends EventFacade {
    public static final String FEATURE_KEYS = "featureKeys";

    public FeatureFacade(@NonNull AlitaEvent event) {
        super(event);
    }

    public String getTag() {
        return getEvent().getTag();
    }

    public String getKey() {
        return getEvent().getKey();
    }

    public long getInterval() {
        return getEvent().getInterval();
    }

    /**
     * Returns an empty string, never null, when the event has no extras, lacks the featureKeys
     * entry, or holds a non-String value there, such as an Integer.
     */
    public String getFeatureKeys() {
        Map<String, Object> map = getEvent().getExtras();
        if (map != null) {
            Object o = map.get(FEATURE_KEYS);
            if (o instanceof String) {
                return (String) o;
            }
        }

        return "";
    }

    public static class Builder {
        public static final String TYPE = "produce_feature";
        public String eventId;
        public String tag;
        public long interval;
        public String featureKeys;

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public static Builder of(String eventId) {
            return new Builder(eventId);
        }

        public Builder setFeatureKeys(String featureKeys) {
            this.featureKeys = featureKeys;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        // Only values that were set are copied onto the event.
        public AlitaEvent build() {
            AlitaEvent event = new AlitaEvent();
            event.setType(TYPE);
            if (eventId != null) {
                event.setEventId(eventId);
            }
            if (featureKeys != null) {
                // A fresh map replaces the event's extras, so featureKeys is its only entry;
                // without featureKeys the extras stay as the new event has them.
                Map<String, Object> map = new HashMap<>();
                map.put(FEATURE_KEYS, featureKeys);
                event.setExtras(map);
            }
            if (tag != null) {
                event.setTag(tag);
            }
            // Zero counts as unset, so setInterval(0) gives the same event as never calling it;
            // 5000 or -1 are copied.
            if (interval != 0) {
                event.setInterval(interval);
            }

            return event;
        }
    }
}
