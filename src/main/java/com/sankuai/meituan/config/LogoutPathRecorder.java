/*
 * Keeps a single shared recorder holding the five most recent distinct request paths whose URL
 * carried a "token" query parameter. Each qualifying traffic report loses its query string and is
 * added to the front. Equal entries already stored are removed first, and anything past five
 * entries is dropped from the back. After each report that has a non-empty URL, the deque is
 * handed to PassportConfig.
 */
package com.sankuai.meituan.config;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.report.TrafficReportData;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.pojo.LogoutPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;

public class LogoutPathRecorder {
    public static final String TOKEN_PARAM = "token";

    public static ChangeQuickRedirect changeQuickRedirect;
    public static LogoutPathRecorder instance;
    /**
     * Null until the first URL with a token is seen. Until then, setLogoutPaths receives null.
     */
    public ArrayDeque<LogoutPath> paths;

    public static LogoutPathRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1669408)) {
            return (LogoutPathRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1669408);
        }
        // The instance is created lazily. The check is repeated inside the lock so two threads
        // cannot both create one.
        if (null == instance) {
            synchronized (LogoutPathRecorder.class) {
                if (null == instance) {
                    instance = new LogoutPathRecorder();
                }
            }
        }
        return instance;
    }

    public void recordTraffic(TrafficReportData traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, changeQuickRedirect, 16597467)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, changeQuickRedirect, 16597467);
            return;
        }
        if (null == traffic || null == traffic.record) {
            return;
        }
        String url = traffic.record.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames.contains(TOKEN_PARAM)) {
            if (null == paths) {
                paths = new ArrayDeque<>();
            }

            // The query string is cut off at the last '?', so "/user/info?token=x&c=1" is stored
            // as "/user/info".
            if (url.lastIndexOf("?") >= 0) {
                url = url.substring(0, url.lastIndexOf("?"));
            }

            LogoutPath path = new LogoutPath(traffic.record.getStartTime(), url, traffic.detail);
            // Entries that LogoutPath.equals matches are removed first, so recording the same path
            // again moves it to the front instead of duplicating it.
            for(Iterator<LogoutPath> iterator = paths.iterator(); iterator.hasNext();) {
                LogoutPath p = iterator.next();
                if ((null != p) && p.equals(path)) {
                    iterator.remove();
                }
            }

            paths.addFirst(path);
            // Each call adds at most one entry, so one pollLast is enough to keep the size at five
            // or below. A sixth path evicts the oldest.
            if (paths.size() > 5) {
                paths.pollLast();
            }
        }
        // This runs even when the URL has no token, passing the same deque reference (or null)
        // again.
        PassportConfig.getInstance().setLogoutPaths(paths);
    }
}
