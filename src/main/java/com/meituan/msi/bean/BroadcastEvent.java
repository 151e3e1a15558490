package com.meituan.msi.bean;

import com.meituan.msi.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An event that msi sends to the pages of a container: its name, its scope ("default" when none
 * is given), its data, the data that stays in the container (innerData) and the data for the UI
 * layer (uiData).
 */
public class BroadcastEvent {
    public static final String DEFAULT_SCOPE = "default";

    public String name;
    public String scope;
    public Object data;
    public Object innerData;
    public Map<String, String> uiData;
    public EventType eventType = EventType.COMMON_EVENT;

    public BroadcastEvent(String name, Object data) {
        this(name, DEFAULT_SCOPE, data);
    }

    public BroadcastEvent(String name, String scope, Object data) {
        this.name = name;
        this.scope = scope == null ? DEFAULT_SCOPE : scope;
        this.data = data;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setInnerData(Object innerData) {
        this.innerData = innerData;
    }

    public void addUiData(String key, String value) {
        if (uiData == null) {
            uiData = new HashMap<>();
        }
        uiData.put(key, value);
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public Object getData() {
        return data;
    }

    public Map<String, String> getUiData() {
        return uiData;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** The data as JSON text. */
    public String getDataString() {
        return data instanceof String ? (String) data : JsonUtils.toJson(data);
    }
}
