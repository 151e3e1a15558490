/*
 * Keeps an in-memory history of page events and formats it as text for diagnosis. It also copies
 * utm and lch query parameters from an Activity's launch URI into static fields.
 * registerLifecycleCallbacks sends Created, Resumed and Paused events through logPage into
 * addPageRecord, while addRecord and the add*Record helpers insert records built from plain
 * strings. Both insert paths trim the list to MAX_RECORDS before adding. formatRecords and
 * formatRecordsDetailed walk the list from newest to oldest, filter by event name and stop at a
 * line limit; the detailed form also reads extras from NestedCache under the Activity's toString.
 */
package com.dianping.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Page lifecycle logger for Activities.
 * Records are kept in memory, newest first, with a max of 30 entries.
 * Records are also written to the log while Logger.minLevel is below Integer.MAX_VALUE.
 */
public class PageLogger {
    public static final String tag = "q0";
    public static final int MAX_RECORDS = 30;
    public static final int MAX_LINES = 20; // 默认最多显示的行数
    public static final int MAX_LENGTH = 500; // 默认长度限制
    public static final String CREATED = "Created";
    public static final String RESUMED = "Resumed";
    public static final String PAUSED = "Paused";
    public static final String START_PAGE = "StartPage";
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Index 0 holds the newest record. Pairing addFirst with removeLast keeps at most MAX_RECORDS
     * entries.
     */
    public static final LinkedList<PageRecord> records = new LinkedList<>();
    
    // UTM 参数存储
    public static String utmSource = "";
    /**
     * Both fields hold the values from the last parseUtmParams call that reached a URI, and are
     * empty strings until then.
     */
    public static String channel = "";

    /**
     * Get the URL string for an Activity.
     * Uses getIntent().getDataString() when present, otherwise "class://" plus the Activity class name.
     */
    public static String getPageUrl(Activity activity) {
        if (activity.getIntent().getDataString() != null) {
            return activity.getIntent().getDataString();
        } else {
            return "class://" + activity.getClass().getName();
        }
    }

    /**
     * One history entry. Only addPageRecord sets extraKey, so records from addRecord never show
     * extras in the detailed form.
     */
    public static class PageRecord {
        public Date time;
        public String name;
        public String message;
        public String extraKey;

        public String toShortString(int maxLength) {
            StringBuilder sb = new StringBuilder();
            String displayMessage = message;
            // Keeps only the first maxLength chars; for example, a 600-char message with maxLength
            // 500 keeps 500. A null message is appended as "null".
            if (message != null && message.length() > maxLength) {
                displayMessage = message.substring(0, maxLength);
            }
            sb.append(getDateFormat().format(time)).append(" ").append(name).append(": ").append(displayMessage);
            return sb.toString();
        }

        public String toDetailedString(int maxLength) {
            StringBuilder sb = new StringBuilder();
            String extra = "";
            try{
                if (!TextUtils.isEmpty(extraKey)) {
                    // A cached value that isn't a Map throws ClassCastException. The catch below
                    // prints it, and the record is then formatted without extras.
                    Map<String, Object> segment = (Map<String, Object>) NestedCache.getInstance().getCache()
                            .get(extraKey);
                    if (segment != null) {
                        StringBuilder extraBuilder = new StringBuilder();
                        for (Map.Entry<String, Object> entry : segment.entrySet()) {
                            // Each pair is rendered as key:value followed by a semicolon, so {a=1}
                            // gives "a:1;". A null value throws here, and because extra is
                            // assigned only after the loop, none of the pairs built so far are
                            // shown.
                            extraBuilder.append(entry.getKey()).append(":").append(entry.getValue().toString())
                                    .append(";");
                        }
                        extra = extraBuilder.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String displayMessage = message;
            if (message != null && message.length() > maxLength) {
                displayMessage = message.substring(0, maxLength);
            }
            // When extras exist, they go in parentheses after the message; otherwise the line
            // matches toShortString.
            if (!TextUtils.isEmpty(extra)) {
                sb.append(getDateFormat().format(time)).append(" ").append(name).append(": ").append(displayMessage)
                        .append(" (").append(extra).append(")");
            } else {
                sb.append(getDateFormat().format(time)).append(" ").append(name).append(": ").append(displayMessage);
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            // No length limit here, so the log lines written by addPageRecord and addRecord carry
            // the full message.
            return toShortString(Integer.MAX_VALUE);
        }
    }

    /**
     * Formats the newest records whose name is one of the given names.
     */
    public static String formatRecords(int maxLines, int maxLength, String... names) {
        // Records whose name isn't in names are skipped and don't count toward maxLines. The
        // output always starts with a newline, so no matches gives "\n".
        List<String> namesList = Arrays.asList(names);
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        int count = 0;
        for (PageRecord record : records) {
            if (!namesList.contains(record.name)) continue;
            sb.append(record.toShortString(maxLength)).append("\n");
            // Because the check runs after appending, a maxLines of 0 or less still outputs one
            // matching record.
            if (++count >= maxLines) break;
        }
        return sb.toString();
    }

    /**
     * Formats the newest records whose name is one of the given names, with their cached extras.
     */
    public static String formatRecordsDetailed(int maxLines, int maxLength, String... names) {
        // Same walk, filter and limits as formatRecords; only the formatting of each record
        // differs.
        List<String> namesList = Arrays.asList(names);
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        int count = 0;
        for (PageRecord record : records) {
            if (!namesList.contains(record.name)) continue;
            sb.append(record.toDetailedString(maxLength)).append("\n");
            if (++count >= maxLines) break;
        }
        return sb.toString();
    }

    public static void parseUtmParams(Activity activity) {
        if(activity == null){
            return ;
        }
        Intent intent = activity.getIntent();
        if (intent == null){
            return;
        }
        Uri uri = intent.getData();
        if (uri == null){
            return;
        }
        // Tries "utm_", then "_utm", then "utm", and keeps the first non-empty value; for example,
        // ?_utm=x&utm=y gives "x".
        String utm = uri.getQueryParameter("utm_");
        if (TextUtils.isEmpty(utm)) {
            utm = uri.getQueryParameter("_utm");
            if (TextUtils.isEmpty(utm)){
                utm = uri.getQueryParameter("utm");
            }
        }
        // Both fields are overwritten once a URI is present, so a URI missing these parameters
        // resets them to "". The earlier returns leave the previous values in place.
        utmSource = (utm==null)?"":utm;
        String ch = uri.getQueryParameter("lch");
        channel = (ch==null)?"":ch;
    }

    /**
     * Add a page lifecycle record for Activity.
     * @param name Lifecycle event name (e.g., "Created", "Resumed", "Paused")
     * @param activity The Activity instance
     */
    public static void addPageRecord(String name, Activity activity) {
        String url = getPageUrl(activity);
        if (TextUtils.isEmpty(url)) return;

        PageRecord record = new PageRecord();
        // Timestamps come from AppInfo.getServerTime rather than the device clock.
        record.time = new Date(AppInfo.getServerTime());
        record.name = name;
        record.message = url;
        // toDetailedString later uses the Activity's toString as the NestedCache key.
        record.extraKey = activity.toString();

        // Trims before adding: with 30 records already stored, the oldest is dropped and the new
        // one becomes index 0, so the size stays 30.
        if (records.size() >= MAX_RECORDS) records.removeLast();
        records.addFirst(record);

        if (isLoggable()) {
            Logger.verbose(tag, record.toString());
        }
    }

    /**
     * Add a custom record with arbitrary name and message.
     */
    public static void addRecord(String name, String message) {
        // A null or empty message drops the record; the name is not checked.
        if (TextUtils.isEmpty(message)) return;

        PageRecord record = new PageRecord();
        record.time = new Date(AppInfo.getServerTime());
        record.name = name;
        record.message = message;

        if (records.size() >= MAX_RECORDS) records.removeLast();
        records.addFirst(record);

        if (isLoggable()) {
            Logger.verbose(tag, record.toString());
        }
    }

    public static void logPage(String name, Activity activity) {
        addPageRecord(name, activity);
    }

    public static void onPageResumed(Activity activity){
        parseUtmParams(activity);
    }

    public static SimpleDateFormat getDateFormat(){
        return dateFormat;
    }

    /**
     * Get recent logs as string for diagnosis: at most 20 lines, messages cut to 500 chars.
     */
    public static String getRecentLogs() {
        // Only records named with these four names appear, so addRecord entries under other names
        // are left out.
        return formatRecords(MAX_LINES, MAX_LENGTH, START_PAGE, CREATED, RESUMED, PAUSED);
    }

    /**
     * Get detailed recent logs as string for diagnosis: at most 20 lines, messages cut to 500 chars.
     */
    public static String getRecentLogsDetailed() {
        return formatRecordsDetailed(MAX_LINES, MAX_LENGTH, START_PAGE, CREATED, RESUMED, PAUSED);
    }

    /**
     * Get recent logs with custom max lines limit.
     */
    public static String getRecentLogsLimited(int maxLines) {
        return formatRecords(maxLines, MAX_LENGTH, START_PAGE, CREATED, RESUMED, PAUSED);
    }

    public static String getRecentLogsDetailedLimited(int maxLines) {
        return formatRecordsDetailed(maxLines, MAX_LENGTH, START_PAGE, CREATED, RESUMED, PAUSED);
    }

    /**
     * Register callback to auto-log Activity lifecycle.
     */
    public static void registerLifecycleCallbacks(Application application) {
        // Only created, resumed and paused events are recorded; the other callbacks do nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logPage(CREATED, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                logPage(RESUMED, activity);
                // The UTM fields are parsed after the Resumed record is added, on every resume.
                onPageResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logPage(PAUSED, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Check if logging is enabled.
     */
    public static boolean isLoggable() {
        return Logger.minLevel < Integer.MAX_VALUE;
    }

    /**
     * These helpers tag string records with the same names the lifecycle callbacks use, so they
     * show up in getRecentLogs alongside lifecycle entries; there is no helper for Paused.
     */
    public static void addStartPageRecord(String pageStartUrl){
        addRecord(START_PAGE, pageStartUrl);
    }

    public static void addCreatedRecord(String pageCreatedUrl){
        addRecord(CREATED, pageCreatedUrl);
    }

    public static void addResumedRecord(String pageResumedUrl){
        addRecord(RESUMED,pageResumedUrl);
    }

   }
