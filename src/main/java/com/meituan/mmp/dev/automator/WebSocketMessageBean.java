/*
 * Data holder for one socket message, with an id, an app id, a method name and a nested params
 * object. @Keep keeps both classes and their members through code shrinking, so the field names
 * stay as written.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class WebSocketMessageBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String id;
    public String appId;
    public String method;
    public Data params;

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String url;
        public String message;
        public String value;

        @Override
        public String toString() {
            // Only code and message are printed, so url and value never appear in log text built
            // from this object.
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "WebSocketMessageBean{" +
                "id='" + id + '\'' +
                ", appId='" + appId + '\'' +
                ", method='" + method + '\'' +
                ", params=" + params +
                '}';
    }
}
