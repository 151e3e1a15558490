/*
 * Collects RecordItem entries for one download in insertion order; a recorder created with a
 * parent also forwards each item to it, so the parent gathers its children's entries.
 */
package com.meituan.android.common.aidata.ai.bundle.download.record;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次下载的过程记录
 */
public class DownloadRecorder {

    private final DownloadRecorder parent;
    private final boolean report;
    private String name;
    private final List<RecordItem> items = new ArrayList<>();

    private DownloadRecorder(DownloadRecorder parent, boolean report) {
        this.parent = parent;
        this.report = report;
    }

    /**
     * @param parent 上层记录，记下的条目也记到它里面；可为 null
     * @param report 结束时是否上报
     */
    public static DownloadRecorder create(DownloadRecorder parent, boolean report) {
        return new DownloadRecorder(parent, report);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Synchronized; the parent's add is entered while this recorder's lock is still held. Null
     * items are dropped.
     */
    public synchronized void add(RecordItem item) {
        if (item == null) {
            return;
        }
        items.add(item);
        if (parent != null) {
            parent.add(item);
        }
    }

    public synchronized List<RecordItem> getItems() {
        // Returns a copy, so callers can iterate it while more items are being added.
        return new ArrayList<>(items);
    }
}
