package com.meituan.android.neohybrid.neo.params;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * The container's parameters as a page reads them: an offline page gets them as a script that
 * sets {@link #PARAMS_VARIABLE} before its own scripts run.
 */
public interface BaseConfig2 {
    String PARAMS_VARIABLE = "window.__neo_params__";
    Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Puts the host's report params into the page right after its head tag (or in front of the
     * page when it has none); with no host the page is returned as it is.
     */
    static byte[] injectParams(byte[] page, NeoHost host) {
        if (page == null || host == null) {
            return page;
        }
        Map<String, Object> params = host.getReportController().copyParams();
        String script = "<script>" + PARAMS_VARIABLE + "=" + GsonProvider.getGson().toJson(params) + ";</script>";
        String html = new String(page, UTF_8);
        int head = html.indexOf("<head>");
        String injected = head < 0 ? script + html
                : html.substring(0, head + "<head>".length()) + script + html.substring(head + "<head>".length());
        return injected.getBytes(UTF_8);
    }
}
