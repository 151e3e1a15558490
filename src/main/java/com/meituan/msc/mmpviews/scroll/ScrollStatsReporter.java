/*
 * Holds per-context scroll timing and id-to-string lookups for views. Two concurrent maps tie long
 * ids to names and to tags. Readers get sorted snapshots, either one map at a time or both merged
 * into a single list ordered by id, and each map is copied while holding its own monitor. Scroll
 * callbacks set the shared scrolling flag and record times, and a start followed by an end stores
 * that scroll's duration in nanoseconds under the view's tag. Other helpers render child ids and
 * numbers as text.
 */
package com.meituan.msc.mmpviews.scroll;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.msc.jse.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ScrollStatsReporter {
    public ReactContext reactContext;
    public static final boolean DEBUG = false, VERBOSE = false;
    public static final String TAG = "BlinkCustomScrollView";

    public LinkedHashMap<Integer, Boolean> visibilityFlags = null;
    public List<Integer> childIds = null;
    public int lastChildCount = 0;
    public boolean scrolling = false;
    /**
     * -1 means not yet recorded; reportScrollEnd stores a duration only after startTime has been
     * set to a non-negative value.
     */
    public long startTime = -1, endTime = -1, lastTime = -1;
    public double offsetX, offsetY, ratioX, ratioY, speedX, speedY, scaleX, scaleY;
    public int startX, startY, endX, endY, lastX, lastY, maxScrollX, maxScrollY, contentWidth, contentHeight;
    /**
     * Nanosecond scroll durations by view tag. A repeated tag overwrites its value but keeps the
     * position of its first insertion.
     */
    public LinkedHashMap<Integer, Long> durationsByView = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Map<String, Long>> detailsByView = new LinkedHashMap<>();
    public Map<Integer, Map<String, Integer>> countsByView = new HashMap<Integer, Map<String, Integer>>();

    public LinkedHashMap<Integer, Map<String, Long>> extraDetailsByView = new LinkedHashMap<>();

    public LinkedHashMap<Integer, Map<String, Long>> pendingDetails = new LinkedHashMap<>();
    public Map<Integer, Map<String, Integer>> pendingCounts = new HashMap<>(),
            reportedCounts = new HashMap<>();

    public Map<Pair<Integer, String>, Long> pairDurations = new HashMap<>();

    public int sampleCount = 0;
    public boolean reported = false;

    /**
     * Keyed by long id. The getters below copy these while synchronized on the map itself, then
     * sort the copy.
     */
    public ConcurrentHashMap<Long, String> viewNames = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Long, String> viewTags = new ConcurrentHashMap<>();

    public Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public ScrollStatsReporter(ReactContext context) {
        reactContext = context;
    }

    @SuppressLint("NewApi")
    public LinkedHashMap<Long, String> getViewTags() {
        synchronized (viewTags) {
            return new LinkedHashMap<>(viewTags).entrySet()
                    .stream()
                    .sorted(Map.Entry.comparingByKey())
                    .collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue,
                            ScrollStatsReporter::keepFirstTag,
                            LinkedHashMap::new));
        }
    }

    @SuppressLint("NewApi")
    public LinkedHashMap<Long, String> getViewNames() {
        synchronized (viewNames) {
            return new LinkedHashMap<>(viewNames).entrySet()
                    .stream()
                    .sorted(Map.Entry.comparingByKey())
                    .collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue,
                            ScrollStatsReporter::keepFirstName,
                            LinkedHashMap::new));
        }
    }

    @SuppressLint("NewApi")
    public List<IdNameEntry> getAllEntries() {
        Map<Long, String> tags;
        synchronized (viewTags) {
            tags = new LinkedHashMap<>(viewTags);
        }
        Map<Long, String> names;
        synchronized (viewNames) {
            names = new LinkedHashMap<>(viewNames);
        }
        return Stream.concat(
                        tags.entrySet().stream().map(ScrollStatsReporter::toEntry),
                        names.entrySet().stream().map(ScrollStatsReporter::toEntryCopy)
                )
                .sorted(Comparator.comparingLong(ScrollStatsReporter::entryKey))
                .collect(Collectors.toList());
    }


    /**
     * Returns "" for a null or childless view. Otherwise it lists the direct children's ids in
     * order, e.g. ids 4 and 9 give "[4,9]". Null children are skipped, and a child without an id
     * shows View.NO_ID (-1).
     */
    public String describeChildIds(ViewGroup view) {
        StringBuilder s = new StringBuilder();
        if (view == null || view.getChildCount() == 0) return s.toString();
        int i;
        // The opening bracket is appended once, in the loop's initializer.
        for (s.append("["), i = 0; i < view.getChildCount(); ++i) {
            View child = view.getChildAt(i);
            if (child != null) {
                s.append(child.getId()).append(",");
            }
        }
        // Removes the comma after the last id before the closing bracket.
        s.deleteCharAt(s.length() - 1);
        s.append("]");
        return s.toString();
    }

    /**
     * The key is ignored; every call returns a new empty list, and createMap likewise returns a
     * new empty map.
     */
    public static List createList(String key) {
        return new ArrayList<>();
    }

    public static Map createMap(Integer key) {
        return new HashMap<>();
    }

    // On duplicate keys the value seen first is kept.
    public static String keepFirstName(String first, String second) {
        return first;
    }

    public static String keepFirstTag(String first, String second) {
        return first;
    }

    /**
     * Wraps one entry's key and value. getAllEntries maps tag entries through this and name
     * entries through toEntryCopy, which builds the same object.
     */
    public static IdNameEntry toEntry(Map.Entry<Long, String> entry) {
        return new IdNameEntry(entry.getKey(), entry.getValue());
    }

    public static IdNameEntry toEntryCopy(Map.Entry<Long, String> entry) {
        return new IdNameEntry(entry.getKey(), entry.getValue());
    }

    public static long entryKey(IdNameEntry entry) {
        return entry.key;
    }

    @SuppressLint("NewApi")
    public void reportEvent(String evt, int viewid, long stageTime) {
    }

    @SuppressLint("NewApi")
    public void reportState(int state, long stageTime, boolean stateOverride) {
    }

    public void reportView(int id, int key, long value, View view) {
    }

    @SuppressLint("ResourceType")
    public int countChildren(ViewGroup view, Set<Integer> ids) {
        return 0;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Reporting is on while the reporter has its page's context (a guess: no switch names it).
     */
    public boolean isEnabled() {
        return reactContext != null;
    }

    /**
     * A scroll state of a view (0 idle, as RecyclerView's states): any other state is scrolling.
     */
    public void reportScrollState(int tag, int state, boolean userTriggered) {
        scrolling = state != 0;
        // System.nanoTime is monotonic and meaningful only as a difference, so lastTime should be
        // compared only with other nanoTime readings.
        lastTime = System.nanoTime();
    }

    public void reportScrollStart(int tag, long startNanoTime, boolean userTriggered) {
        scrolling = true;
        // Must come before reportScrollEnd for a duration to be stored.
        startTime = startNanoTime;
        lastTime = startNanoTime;
    }

    /**
     * Ends the scroll; its duration in nanoseconds is kept by the view's tag.
     */
    public void reportScrollEnd(int tag, long endNanoTime) {
        scrolling = false;
        endTime = endNanoTime;
        lastTime = endNanoTime;
        // With no start yet, startTime is -1 and nothing is stored. startTime is not cleared here,
        // so a later end without a new start measures from the same start.
        if (startTime >= 0) {
            // E.g. start 1,000,000 and end 251,000,000 store 250,000,000 ns, i.e. 250 ms, under
            // this tag.
            durationsByView.put(tag, endNanoTime - startTime);
        }
    }

    public void reportTime(int id, long duration) {

    }

    @SuppressLint("SdCardPath")
    public void reportPath(String path, long fileSize) {

    }

    public void reportFormat(String format, int stageTag, Object... dims) {

    }

    public void reportFlag(int id, int index, boolean flag) {

    }

    public final String formatDouble(double value) {
        // Always two decimals with a point as separator, e.g. 1.5 gives "1.50" and 3.14159 gives
        // "3.14".
        return String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", value);
    }

    public void reportScroll(int x, int y, long duration, long extra, boolean reverse, boolean upScroll) {
    }

    public void reportEventWithoutExtra(String evt, int viewId, long stageTime) {
        // Passes an empty extra rather than null.
        reportEventExtra(evt, viewId, stageTime, "");
    }

    public void reportEventExtra(String evt, int key, long value, String extra) {

    }

    @SuppressLint("NewApi")
    public void reportCounts(LinkedHashMap<Integer, Map<String, Long>> extraDetailsByView, Map<Integer, Map<String, Integer>> countsByView) {
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }


    /**
     * Id-and-string pair produced by getAllEntries; toString prints "12: header" for key 12 and
     * name "header".
     */
    public static class IdNameEntry {
        public long key;
        public String name;

        public IdNameEntry(long key, String name) {
            this.key = key;
            this.name = name;
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "%d: %s", key, name);
        }
    }


}
