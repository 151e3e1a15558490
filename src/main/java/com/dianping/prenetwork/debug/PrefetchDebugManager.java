package com.dianping.prenetwork.debug;

import android.content.Context;

import com.dianping.prenetwork.PrefetchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the prefetch debug screen shows, read from the engine's recorder {@link PrefetchDebug}
 * each time a screen asks: the log, the JS errors, the last page's prefetch/formal request pairs
 * and the rules of each page.
 */
public class PrefetchDebugManager {

    public static PrefetchDebugManager instance;

    /** The page whose request pairs normalRequests holds. */
    public String pageName;
    /** The last page's requests as text, in pairs: the prefetched request, then the page's own. */
    public List<String> normalRequests = new ArrayList<>();
    public List<DebugEntry> jsEntries = new ArrayList<>();
    /** When the prefetch JS failed, as [from, to] (the recorder keeps one time per failure). */
    public List<long[]> pdTimeRanges = new ArrayList<>();

    public static synchronized PrefetchDebugManager getInstance() {
        if (instance == null) {
            instance = new PrefetchDebugManager();
        }
        instance.refresh();
        return instance;
    }

    /** Opens the floating probe window (the debug service), asking for the overlay permission first. */
    public static void showFloatWindow(Context context) {
        PrefetchDebug.startDebugService(context);
    }

    private void refresh() {
        PrefetchDebug recorder = PrefetchDebug.getInstance();
        pageName = recorder.pageKey;
        List<String> requests = new ArrayList<>();
        if (recorder.mapHistory != null) {
            for (Map map : recorder.mapHistory) {
                requests.add(String.valueOf(map));
            }
        }
        normalRequests = requests;
        List<DebugEntry> entries = new ArrayList<>();
        List<long[]> ranges = new ArrayList<>();
        if (recorder.keyValues != null) {
            for (PrefetchDebug.KeyValue2 keyValue : recorder.keyValues) {
                DebugEntry entry = new DebugEntry();
                entry.js = keyValue.key;
                entry.error = keyValue.value;
                entry.time = keyValue.timestamp;
                entries.add(entry);
                ranges.add(new long[]{keyValue.timestamp, keyValue.timestamp});
            }
        }
        jsEntries = entries;
        pdTimeRanges = ranges;
    }

    /** The log lines, each tagged by its message (its first word names the stage: Disk, Model, ...). */
    public List<LogEntry> getEntries() {
        List<LogEntry> entries = new ArrayList<>();
        List<PrefetchDebug.LogEntry> logs = PrefetchDebug.getInstance().getLogEntries();
        if (logs != null) {
            for (PrefetchDebug.LogEntry log : new ArrayList<>(logs)) {
                LogEntry entry = new LogEntry();
                entry.timestamp = log.timestamp;
                entry.tag = log.url;
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The rules of each page that has been left, oldest first. */
    public List<List<PrefetchModel>> getPageModels() {
        List<List<PrefetchModel>> history = PrefetchDebug.getInstance().getHistory();
        return history == null ? new ArrayList<List<PrefetchModel>>() : new ArrayList<>(history);
    }

    /** The rules of each page, the current page's last. */
    public List<List<PrefetchModel>> getModelsByPage() {
        List<List<PrefetchModel>> pages = getPageModels();
        List<PrefetchModel> current = PrefetchDebug.getInstance().getModels();
        if (current != null && !current.isEmpty()) {
            pages.add(new ArrayList<>(current));
        }
        return pages;
    }

    public static class LogEntry {
        public long timestamp;
        public String tag;
    }

    public static class DebugEntry {
        public String js;
        public String error;
        public long time;
    }
}
