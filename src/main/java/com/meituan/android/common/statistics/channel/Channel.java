package com.meituan.android.common.statistics.channel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One analytics channel: the tags that the channel's later events carry, each a named group of
 * values.
 */
public class Channel {

    public final String name;
    public final Map<String, Map<String, Object>> tags = new ConcurrentHashMap<>();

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
            tags.put(key, new HashMap<>(values));
        }
    }

    public Map<String, Object> getTag(String key) {
        return key == null ? null : tags.get(key);
    }
}
