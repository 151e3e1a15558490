/*
 * Collects the signals around a blank screen and turns them into one reason code from
 * WhiteScreenErrorCode, plus a map for reporting. The signals are page-load and JS errors, a
 * WebView log error, snapshot extras, and the service and page states. Callers fill a Builder
 * through its setters and call build. The constructor then copies each Builder field through the
 * static read helpers and derives hasWebViewLog from a non-empty webViewLogError.
 * getWhiteScreenReasonCode checks the flags in a fixed priority order and falls back to the
 * states, and toMap puts that code next to the raw fields.
 */
package com.meituan.msc.modules.reporter.whitescreen;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WhiteScreenReasonRecord {
    public static final String TAG_WHITE_SCREEN_REASON = "WhiteScreenReasonRecord";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Any non-null map, even an empty one, makes the reason code a snapshot code (5000 or 5001).
     */
    public Map<String, Object> extras;
    public boolean hasJsError;
    public volatile boolean hasPageLoadError;
    /**
     * No setter writes this; the constructor derives it from webViewLogError.
     */
    public boolean hasWebViewLog;
    public String jsErrorMessage;
    /**
     * Compared with "page_snapshot_interactive" or "page_firstRender", depending on pageSnapshot.
     */
    public volatile String pageState;
    public boolean pageSnapshot;
    public volatile int pageLoadErrorCode;
    /**
     * Only consulted when extras is non-null.
     */
    public boolean repeated;
    public volatile String serviceState;
    public String webViewLogError;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean hasPageLoadError;
        public boolean hasJsError;
        public String pageState;
        public boolean pageSnapshot;
        public String serviceState;
        public String webViewLogError;
        public String jsErrorMessage;
        public int pageLoadErrorCode;
        public boolean repeated;
        public Map<String, Object> extras;

        // True when at least two of the timestamps lie within the last 10 seconds.
        public boolean hasRecentRepeats(List<Long> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1099626)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1099626);
            }
            // A null or empty list means there is no repeat.
            if (list == null || list.isEmpty()) {
                return false;
            }
            int i = 0;
            long currentTimeMillis = System.currentTimeMillis();
            Iterator<Long> it = list.iterator();
            while (it.hasNext()) {
                // Example: with now at 20000, the list [5000, 12000, 15000] gives differences
                // 15000, 8000 and 5000. The last two count, so the count reaches 2 and the result
                // is true. [5000, 15000] reaches only 1, so it gives false. A future timestamp
                // gives a negative difference and counts as recent.
                if (currentTimeMillis - it.next().longValue() <= 10000) {
                    i++;
                    if (i >= 2) {
                        return true;
                    }
                }
            }
            return false;
        }

        public Builder setJsError(ErrorRecord.JsErrorRecord jsErrorRecord) {
            Object[] objArr = {jsErrorRecord};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5709530)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5709530);
            }
            if (jsErrorRecord != null) {
                // The message is logged before it is stored.
                ReporterLogger.w(WhiteScreenReasonRecord.TAG_WHITE_SCREEN_REASON, " js error = " + jsErrorRecord.getMessage());
                this.hasJsError = true;
                this.jsErrorMessage = jsErrorRecord.getMessage();
            } else {
                // Only the flag is cleared, so a jsErrorMessage set earlier stays and toMap still
                // reports it.
                this.hasJsError = false;
            }
            return this;
        }

        public Builder setPageLoadError(ErrorRecord.PageLoadErrorRecord pageLoadErrorRecord) {
            Object[] objArr = {pageLoadErrorRecord};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 73620)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 73620);
            }
            if (pageLoadErrorRecord != null) {
                ReporterLogger.w(WhiteScreenReasonRecord.TAG_WHITE_SCREEN_REASON, " mPageLoadSuccessRateErrorCode = " + pageLoadErrorRecord.getCode());
                this.hasPageLoadError = true;
                this.pageLoadErrorCode = pageLoadErrorRecord.getCode();
            } else {
                // Only the flag is cleared, so an earlier pageLoadErrorCode stays and toMap still
                // emits it.
                this.hasPageLoadError = false;
            }
            return this;
        }

        public Builder setExtras(Map<String, Object> map, List<Long> list) {
            Object[] objArr = {map, list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7060324)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7060324);
            }
            // The map is stored by reference and is shared with every record built afterwards.
            this.extras = map;
            // repeated is recomputed on each call from the timestamps against the current clock.
            this.repeated = hasRecentRepeats(list);
            return this;
        }

        /**
         * These static helpers let the outer constructor read each Builder field. They do no
         * copying or checking.
         */
        public static boolean readHasPageLoadError(Builder builder) {
            return builder.hasPageLoadError;
        }

        public static int readPageLoadErrorCode(Builder builder) {
            return builder.pageLoadErrorCode;
        }

        public static String readWebViewLogError(Builder builder) {
            return builder.webViewLogError;
        }

        public static String readJsErrorMessage(Builder builder) {
            return builder.jsErrorMessage;
        }

        public static boolean readHasJsError(Builder builder) {
            return builder.hasJsError;
        }

        public static Map readExtras(Builder builder) {
            return builder.extras;
        }

        public static String readServiceState(Builder builder) {
            return builder.serviceState;
        }

        public static String readPageState(Builder builder) {
            return builder.pageState;
        }

        public static boolean readPageSnapshot(Builder builder) {
            return builder.pageSnapshot;
        }

        public static boolean readRepeated(Builder builder) {
            return builder.repeated;
        }

        public WhiteScreenReasonRecord build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3027034)) {
                return (WhiteScreenReasonRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3027034);
            }
            // Each call makes a new record from the Builder's current values. Later setter calls
            // don't change records already built, apart from the shared extras map.
            return new WhiteScreenReasonRecord(this);
        }

        public Builder setPageSnapshot(boolean pageSnapshot) {
            this.pageSnapshot = pageSnapshot;
            return this;
        }

        public Builder setPageState(String pageState) {
            this.pageState = pageState;
            return this;
        }

        public Builder setServiceState(String serviceState) {
            this.serviceState = serviceState;
            return this;
        }

        public Builder setWebViewLogError(String webViewLogError) {
            this.webViewLogError = webViewLogError;
            return this;
        }
    }

    public WhiteScreenReasonRecord(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14793714)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14793714);
            return;
        }
        // These defaults are overwritten just below by the Builder's values. A Builder with no
        // states set therefore yields null states, not these strings.
        this.serviceState = "service_default";
        this.pageState = "page_default";
        this.hasPageLoadError = false;
        this.pageLoadErrorCode = 0;
        this.hasPageLoadError = Builder.readHasPageLoadError(builder);
        this.pageLoadErrorCode = Builder.readPageLoadErrorCode(builder);
        this.webViewLogError = Builder.readWebViewLogError(builder);
        this.jsErrorMessage = Builder.readJsErrorMessage(builder);
        this.hasJsError = Builder.readHasJsError(builder);
        this.extras = Builder.readExtras(builder);
        this.serviceState = Builder.readServiceState(builder);
        this.pageState = Builder.readPageState(builder);
        this.pageSnapshot = Builder.readPageSnapshot(builder);
        this.repeated = Builder.readRepeated(builder);
        String logError = this.webViewLogError;
        // A null or empty log error leaves hasWebViewLog false.
        if (logError != null && !logError.isEmpty()) {
            this.hasWebViewLog = true;
        }
    }

    // Picks the reason code by priority: page load error, js error, webview log, extras, then service/page state.
    public final int getWhiteScreenReasonCode() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9785609)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9785609);
        }
        // Example: a record with both a page-load error and a JS error returns 6000, because the
        // page-load check comes first.
        if (this.hasPageLoadError) {
            return 6000;
        }
        if (this.hasJsError) {
            return 4000;
        }
        if (this.hasWebViewLog) {
            return 4005;
        }
        // When extras is present, the states are never checked: a repeat gives 5001, otherwise
        // 5000.
        if (this.extras != null) {
            return this.repeated ? 5001 : 5000;
        }
        // If both states hold, the result is 9999. If only the service launch holds, it is 1000,
        // and if only page rendering holds, it is 2000. If neither holds, it falls through to
        // 3000.
        if (isServiceAppLaunch() && isPageRendered()) {
            return 9999;
        }
        if (isServiceAppLaunch() || isPageRendered()) {
            return isServiceAppLaunch() ? 1000 : 2000;
        }
        return 3000;
    }

    public final boolean isPageRendered() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3004150)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3004150);
        }
        // In snapshot mode the page counts as rendered only in the snapshot-interactive state.
        // Example: pageSnapshot true with pageState "page_firstRender" returns false.
        if (this.pageSnapshot) {
            return "page_snapshot_interactive".equals(this.pageState);
        }
        return "page_firstRender".equals(this.pageState);
    }

    public final boolean isServiceAppLaunch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11306437)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11306437);
        }
        // The literal comes first in equals, so a null serviceState gives false.
        return "service_appLaunch".equals(this.serviceState);
    }

    public Map<String, Object> toMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6221659)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6221659);
        }
        HashMap hashMap = new HashMap();
        // The code is computed fresh on each call. The flags, extras and repeated do not go into
        // the map themselves.
        hashMap.put("whiteScreenReasonErrorCode", Integer.valueOf(getWhiteScreenReasonCode()));
        hashMap.put("pageState", this.pageState);
        hashMap.put("serviceState", this.serviceState);
        // Emitted even without a page-load error, as 0 by default.
        hashMap.put("pageLoadSuccessRateErrorCode", Integer.valueOf(this.pageLoadErrorCode));
        hashMap.put("webViewLogError", this.webViewLogError);
        hashMap.put("jsErrorMessage", this.jsErrorMessage);
        return hashMap;
    }
}
