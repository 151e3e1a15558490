/*
 * Builds analytics events in memory for one named channel. Every write method funnels into the
 * private writeEvent, which makes a map of type, page key, business id, page id, a copy of the
 * values and a snapshot of the channel's tags, then appends it to events. Tags set through
 * updateTag therefore affect only events written afterwards. The index overloads add "index" to a
 * copy of the values. writeModelExposure writes a view at once and returns an ExposureInfo that
 * can repeat that view or write the disappearance later.
 */
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One analytics channel: the tags that the channel's later events carry, each a named group of
 * values.
 */
public class Channel {

    public final String name;
    /**
     * Concurrent, so tags can be updated on one thread while writeEvent copies them on another.
     */
    public final Map<String, Map<String, Object>> tags = new ConcurrentHashMap<>();

    /**
     * This is a plain ArrayList, so each append is made inside synchronized (events); any other
     * code that reads it must lock on the same list.
     */
    public final List<Map<String, Object>> events = new ArrayList<>();

    public Channel(String name) {
        this.name = name;
    }

    /**
     * Sets the values of the tag named key; a null map drops the tag.
     */
    public void updateTag(String key, Map<String, Object> values) {
        if (key == null) {
            return;
        }
        if (values == null) {
            tags.remove(key);
        } else {
            // Stored as a copy, so later changes to the caller's map do not alter the tag.
            tags.put(key, new HashMap<>(values));
        }
    }

    /**
     * Drops the tag named key.
     */
    public void removeTag(String key) {
        updateTag(key, null);
    }

    public Map<String, Object> getTag(String key) {
        return key == null ? null : tags.get(key);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        writeEvent("click", pageInfoKey, bid, values, cid);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        writeEvent("view", pageInfoKey, bid, values, cid);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> values, String cid, int index) {
        // With index 3 and values {a=1}, the written values are {a=1, index=3}; an existing
        // "index" key is overwritten.
        writeModelClick(pageInfoKey, bid, withIndex(values, index), cid);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> values, String cid, int index) {
        writeModelView(pageInfoKey, bid, withIndex(values, index), cid);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        writeEvent("system_check", pageInfoKey, bid, values, cid);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> values) {
        writeEvent("page_view", pageInfoKey, null, values, cid);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> values) {
        writeEvent("page_disappear", pageInfoKey, null, values, cid);
    }

    public void writePageDisappear(String pageInfoKey, String cid) {
        writePageDisappear(pageInfoKey, cid, null);
    }

    public void writeModeViewMergable(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        // Writes the same "view" type as writeModelView; nothing here merges events.
        writeEvent("view", pageInfoKey, bid, values, cid);
    }

    public void writeBizOrder(String pageInfoKey, String bid, Map<String, Object> values, String cid, boolean isLocal) {
        writeEvent("order", pageInfoKey, bid, values, cid);
    }

    public void writeBizPay(String pageInfoKey, String bid, Map<String, Object> values) {
        writeEvent("pay", pageInfoKey, bid, values, null);
    }

    /**
     * Writes the event under its event_type, or under its kind when it has none.
     */
    public void writeEvent(String pageInfoKey, EventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        // The type comes from event_type first, else from the enum name (CLICK gives "CLICK"),
        // else it is null; a null eventInfo writes nothing.
        String type = eventInfo.event_type != null ? eventInfo.event_type
                : eventInfo.nm != null ? eventInfo.nm.name() : null;
        writeEvent(type, pageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
    }

    /**
     * Writes the module view and hands back the exposure, which writes the view again (mv) or the
     * module's disappearance (md) with the same values.
     */
    public ExposureInfo writeModelExposure(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        ExposureInfo info = new ExposureInfo(this, pageInfoKey, bid, values, cid);
        // The first view is written before the exposure is returned.
        info.mv();
        return info;
    }

    public void writeModelDisappear(String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        writeEvent("disappear", pageInfoKey, bid, values, cid);
    }

    /**
     * The values with the item index added under "index".
     */
    private static Map<String, Object> withIndex(Map<String, Object> values, int index) {
        Map<String, Object> result = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        result.put("index", index);
        return result;
    }

    /**
     * Keeps one event with the channel's tags, in the order written.
     */
    private void writeEvent(String type, String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("pageInfoKey", pageInfoKey);
        event.put("bid", bid);
        // With no cid, the page name registered in Statistics for the page key is used, and that
        // name may itself be null.
        event.put("cid", cid != null ? cid : Statistics.getPageName(pageInfoKey));
        event.put("values", values == null ? new HashMap<String, Object>() : new HashMap<>(values));
        // Shallow copy: the set of tags is frozen for this event, but each tag's inner map is
        // shared with the channel.
        event.put("tags", new HashMap<>(tags));
        synchronized (events) {
            events.add(event);
        }
    }
}
