package com.sankuai.waimai.alita.core.event.facade;

import com.sankuai.waimai.alita.core.event.AlitaEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 自定义事件的构建：由事件名和附加信息，或由脚本传来的 JSON
 */
public class AlitaEventFacade extends EventFacade {
    public static final String TYPE = "custom";

    public AlitaEventFacade(AlitaEvent event) {
        super(event);
    }

    public static class AlitaEventBuilder {
        public String eventId;
        public String tag;
        public Map<String, Object> extraInfo;

        public static AlitaEventBuilder of(String eventId) {
            AlitaEventBuilder builder = new AlitaEventBuilder();
            builder.eventId = eventId;
            return builder;
        }

        public AlitaEventBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AlitaEventBuilder setExtraInfo(Map<String, Object> extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /** The entries of the JSON object as the extra info; null for none. */
        public AlitaEventBuilder setExtraInfo(JSONObject extraInfo) {
            if (extraInfo == null) {
                this.extraInfo = null;
                return this;
            }
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = extraInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, extraInfo.opt(key));
            }
            this.extraInfo = map;
            return this;
        }

        public AlitaEvent build() {
            AlitaEvent event = new AlitaEvent();
            event.setType(TYPE);
            event.setEventId(eventId);
            event.setTag(tag);
            event.setExtras(extraInfo);
            return event;
        }
    }

    public static class Factory {

        /**
         * {"eventId": "x", "tag": "t", "extras": {...}}；没有 eventId 时抛出 JSONException
         */
        public static AlitaEventBuilder fromJson(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            AlitaEventBuilder builder = AlitaEventBuilder.of(object.getString("eventId"));
            builder.setTag(object.optString("tag", null));
            builder.setExtraInfo(object.optJSONObject("extras"));
            return builder;
        }
    }
}
