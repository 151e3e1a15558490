/*
 * Collects six event-name strings, covering request and upload performance, login status changes,
 * opening and jumping to links, and a user event. A source-only InnerEventType annotation lists
 * all six, so lint can check strings wherever that annotation is applied.
 */
package com.meituan.msi.bean;

import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ON_REQUEST_PERFORMANCE_EVENT_INNER = "onRequestPerformanceEventInner";
    public static final String ON_UPLOAD_PERFORMANCE_EVENT_INNER = "onUploadPerformanceEventInner";
    public static final String ON_USER_LOGIN_STATUS_CHANGE = "onUserLoginStatusChange";
    public static final String ON_OPEN_LINK = "onOpenLink";
    public static final String ON_JUMP_TO_LINK = "onJumpToLink";
    public static final String ON_USER = "onUser";

    /**
     * A new event name must be added to this list too, or lint will flag it at every annotated
     * site.
     */
    @StringDef({ON_REQUEST_PERFORMANCE_EVENT_INNER, ON_UPLOAD_PERFORMANCE_EVENT_INNER, ON_USER_LOGIN_STATUS_CHANGE, ON_OPEN_LINK, ON_JUMP_TO_LINK, ON_USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InnerEventType {}
}
