package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener told when a page's first frame is measured, with the page's view info.
 */
public interface FFPViewInfo {

    void onReport(@NonNull FFPViewInfoEntry entry);

    /**
     * The measured page: its id, name, the first-frame time and extra values; the measured span
     * runs from its start time to the first frame, and its tags go with the page's reports.
     */
    class FFPViewInfoEntry {

        private final String pageId;

        private final String pageName;

        private final long ffpTime;

        private final Map<String, Object> extras;

        private final long startTime;

        private final Map<String, Object> tags;

        public FFPViewInfoEntry(String pageId, String pageName, long ffpTime, Map<String, Object> extras) {
            this(pageId, pageName, 0L, ffpTime, extras, new HashMap<String, Object>());
        }

        public FFPViewInfoEntry(String pageId, String pageName, long startTime, long ffpTime, Map<String, Object> extras,
                                Map<String, Object> tags) {
            this.pageId = pageId;
            this.pageName = pageName;
            this.startTime = startTime;
            this.ffpTime = ffpTime;
            this.extras = extras;
            this.tags = tags;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return ffpTime;
        }

        public Map<String, Object> getTags() {
            return tags;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageName() {
            return pageName;
        }

        public long getFfpTime() {
            return ffpTime;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }
}
