/*
 * Shared values for the debug screen: the log tag, the intent-extra keys that DebugActivity uses
 * for base info, page info, performance info and activity name, and two app-scheme URIs.
 */
package com.sankuai.titans.debug.business;

public class DebugConstants {

    public static final String TAG_TITANS_DEBUG = "TitansDebug";

    public static final String BASE_INFO = "baseInfo";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String PAGE_INFO = "pageInfo";
    public static final String PERFORM_DATA_INFO = "performDataInfo";
    public static final String DEBUG_PAGE = "exampleapp://www.app.example/mrn?mrn_biz=group&mrn_entry=dev-panel&mrn_component=devPanel";
    public static final String WEBVIEW_URI = "exampleapp://www.app.example/web";
}
