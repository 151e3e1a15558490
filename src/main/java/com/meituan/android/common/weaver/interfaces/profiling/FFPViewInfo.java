package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Listener told when a page's first frame is measured, with the page's view info.
 */
public interface FFPViewInfo {

    void onReport(@NonNull FFPViewInfoEntry entry);

    /**
     * The measured page: its id, name, the first-frame time and extra values.
     */
    class FFPViewInfoEntry {

        private final String pageId;

        private final String pageName;

        private final long ffpTime;

        private final Map<String, Object> extras;

        public FFPViewInfoEntry(String pageId, String pageName, long ffpTime, Map<String, Object> extras) {
            this.pageId = pageId;
            this.pageName = pageName;
            this.ffpTime = ffpTime;
            this.extras = extras;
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
