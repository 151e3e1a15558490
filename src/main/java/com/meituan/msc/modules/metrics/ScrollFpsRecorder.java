/*
 * Collects scroll frame counts and durations per page, split into up and down, and turns them into
 * a report map. A caller prepares a session for a page and feeds it position counts. At each
 * scroll start, the baseline is copied from the current counts on the UI thread. At scroll end,
 * the change from that baseline picks a direction, and the time and frames are added to that
 * page's stats. reportScrollFps moves the collected stats into reportedStats with caller-given
 * totals, and buildReport converts them into per-page JSON in milliseconds.
 */
package com.meituan.msc.modules.metrics;

import android.text.TextUtils;

import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollFpsRecorder {
    public static final String NO_PAGE_NAME = "none";
    public static final String SCROLL_FPS_EVENT = "fps_scroll";
    public static final String TAG = "ScrollFPSRecorder";
    public static final ScrollFpsRecorder INSTANCE = new ScrollFpsRecorder();

    /**
     * The single page being tracked: prepareScrollSession replaces it, and recordScrollEnd clears
     * it once pauseScrollSession has marked it inactive.
     */
    public ScrollSession currentSession;
    public Map<String, ScrollStats> pageStats;
    public Map<String, ScrollStats> reportedStats;
    public long totalFrameCount;
    public long totalScrollTime;
    /**
     * Volatile, so a change made by setEnabled on one thread is seen by threads calling the
     * recording methods.
     */
    public volatile boolean enabled;

    public static class ScrollStats {
        public long upScrollTime;
        public int upFrameCount;
        public long downScrollTime;
        public int downFrameCount;
    }

    public static class ScrollSession {
        public boolean active;
        public int baselineFirst;
        public int baselineSecond;
        public int currentFirst;
        public int currentSecond;
        public String pageName;

        public ScrollSession(String str) {
            this.pageName = str;
            this.active = true;
        }
    }

    public ScrollFpsRecorder() {
        this.currentSession = null;
        this.pageStats = new KeyedMap();
        this.reportedStats = new KeyedMap();
        this.enabled = false;
    }

    public static ScrollFpsRecorder getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * The second argument wins when non-empty, then the first, then "none"; for example ("home",
     * "") gives "home" and (null, null) gives "none".
     */
    public final String resolvePageName(String str, String str2) {
        String str3 = !TextUtils.isEmpty(str2) ? str2 : str;
        return TextUtils.isEmpty(str3) ? NO_PAGE_NAME : str3;
    }

    /**
     * The argument is ignored; copying the current counts makes the next scroll end measure
     * movement from where this scroll began.
     */
    public final void resetScrollBaseline(String str) {
        ScrollSession scrollSession = this.currentSession;
        if (scrollSession != null) {
            scrollSession.baselineSecond = scrollSession.currentSecond;
            scrollSession.baselineFirst = scrollSession.currentFirst;
        }
    }

    public void prepareScrollSession(String str, String str2) {
        if (this.enabled) {
            this.currentSession = new ScrollSession(resolvePageName(str, str2));
        }
    }

    public void updateScrollCounts(String str, String str2, int i, int i2) {
        if (this.enabled) {
            String resolvePageName = resolvePageName(str, str2);
            ScrollSession scrollSession = this.currentSession;
            // Counts reach the session only when the resolved name matches its page, so updates
            // for another page are dropped.
            if (scrollSession != null && TextUtils.equals(scrollSession.pageName, resolvePageName)) {
                ScrollSession scrollSession2 = this.currentSession;
                scrollSession2.currentFirst = i;
                scrollSession2.currentSecond = i2;
            }
        }
    }

    /**
     * Passing 0 as the first count leaves direction to be decided by the second count alone.
     */
    public void updateScrollFrames(String str, String str2, int i) {
        updateScrollCounts(str, str2, 0, i);
    }

    /**
     * Only marks the session inactive; it stays set until the next recordScrollEnd, so a pending
     * scroll end is still counted before the session is cleared.
     */
    public void pauseScrollSession(String str, String str2) {
        if (this.enabled && this.currentSession != null) {
            this.currentSession.active = false;
        }
    }

    public void onScrollStart(final String str) {
        ReporterLogger.log(TAG, "开始滚动, 页面：", str);
        if (this.enabled) {
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                public void run() {
                    resetScrollBaseline(str);
                }
            });
        }
    }

    public void onScrollEnd(final String str, final long j, final int i) {
        if (this.enabled) {
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                public void run() {
                    recordScrollEnd(str, j, i);
                }
            });
        }
    }

    public final void recordScrollEnd(String str, long j, int i) {
        if (this.currentSession != null) {
            // Compare the current counts with the baseline to decide the scroll direction
            boolean z = true;
            // The first counts decide unless they are equal, in which case the second counts do; a
            // negative difference means down, and zero means up. Example: first 3 vs 3, second 40
            // vs baseline 100, so 40 − 100 < 0 gives down.
            if (this.currentSession.currentFirst == this.currentSession.baselineFirst ? this.currentSession.currentSecond - this.currentSession.baselineSecond < 0 : this.currentSession.currentFirst - this.currentSession.baselineFirst < 0) {
                z = false;
            }
            // Stats are keyed by the session's page name; the str argument is used only in the
            // log.
            ScrollStats scrollStats = (ScrollStats) this.pageStats.get(this.currentSession.pageName);
            if (scrollStats == null) {
                ScrollStats scrollStats2 = new ScrollStats();
                this.pageStats.put(this.currentSession.pageName, scrollStats2);
                scrollStats = scrollStats2;
            }
            if (z) {
                scrollStats.upScrollTime = scrollStats.upScrollTime + j;
                scrollStats.upFrameCount += i;
            } else {
                scrollStats.downScrollTime = scrollStats.downScrollTime + j;
                scrollStats.downFrameCount += i;
            }
            if (!this.currentSession.active) {
                this.currentSession = null;
            }
            // The rate treats j as nanoseconds: j = 500,000,000 with i = 30 gives 60.0. A j of 0
            // yields Infinity, or NaN when i is also 0.
            ReporterLogger.log(TAG, "结束滑动, 页面：", str, "，本次帧数：", Integer.valueOf(i), ", 耗时时间: ", Long.valueOf(j), ", 帧率: ", Double.valueOf(1.0E9d / j * i));
        }
    }

    public void reportScrollFps(String str, long j, int i, double d) {
        if (this.enabled) {
            // Snapshots the period's stats and empties pageStats so the next period starts from
            // zero; the totals come from the caller, not from summing pages, and d is only logged.
            this.reportedStats.clear();
            this.reportedStats.putAll(this.pageStats);
            this.totalFrameCount = (long) i;
            this.totalScrollTime = j;
            this.pageStats.clear();
            ReporterLogger.log(TAG, "整个页面的滚动FPS帧率, 页面：", str, "，平均帧率：", Double.valueOf(d));
        }
    }

    public Map<String, Object> buildReport() {
        Map<String, Object> hashMap = new HashMap();
        // When disabled, the map is empty and does not even contain the totals.
        if (!this.enabled) {
            return hashMap;
        }
        for (Map.Entry entry : this.reportedStats.entrySet()) {
            ScrollStats scrollStats = (ScrollStats) entry.getValue();
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("frameCount", scrollStats.upFrameCount + scrollStats.downFrameCount);
                // Nanoseconds become whole milliseconds by dividing by 1e6 and truncating; for
                // example, 1,234,567,890 gives 1234.
                jSONObject.put("scrollTime", (int) ((scrollStats.upScrollTime + scrollStats.downScrollTime) / 1.0E6d));
                jSONObject.put("upFrameCount", scrollStats.upFrameCount);
                jSONObject.put("upScrollTime", (int) (scrollStats.upScrollTime / 1.0E6d));
                jSONObject.put("downFrameCount", scrollStats.downFrameCount);
                jSONObject.put("downScrollTime", (int) (scrollStats.downScrollTime / 1.0E6d));
                hashMap.put((String) entry.getKey(), jSONObject);
            } catch (JSONException e) {
                // The JSONException is rethrown unchecked, so buildReport declares no checked
                // exception.
                throw new RuntimeException(e);
            }
        }
        // The totals share the map with the page entries under fixed keys and are put after them.
        hashMap.put("totalFrameCount", Long.valueOf(this.totalFrameCount));
        hashMap.put("totalScrollTime", Integer.valueOf((int) (this.totalScrollTime / 1.0E6d)));
        return hashMap;
    }
}
