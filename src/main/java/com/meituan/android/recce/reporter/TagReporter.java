package com.meituan.android.recce.reporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom tags that a running bundle sets through the RaptorBridge; they are added to its reports.
 */
public class TagReporter {
    private final Map<String, String> tags = new HashMap<>();

    public synchronized void setTags(Map<String, String> newTags) {
        if (newTags != null) {
            tags.putAll(newTags);
        }
    }

    public synchronized void removeTags(List<String> keys) {
        if (keys != null) {
            for (String key : keys) {
                tags.remove(key);
            }
        }
    }

    public synchronized void removeAllTags() {
        tags.clear();
    }

    public synchronized Map<String, String> getTags() {
        return new HashMap<>(tags);
    }
}
