/*
 * Receives notice that a WebView render process has gone away and records it as a ServiceTrace
 * event tagged with the class name, serialising the info map with the shared Gson instance. The
 * @Keep annotation makes the shrinker keep the class and its name.
 */
package com.meituan.mmp.dev.devtools;

import android.support.annotation.Keep;

import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.msc.common.lib.IWebViewRenderProcessGone;
import com.meituan.msc.common.lib.WebViewRenderProcess;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class WebViewRenderProcessGoneImpl implements IWebViewRenderProcessGone {
    public static final String TAG = "WebViewRenderProcessGoneImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRenderProcessGone(WebViewRenderProcess process, Map<String, Object> info) {
        if (PatchProxy.isSupport(new Object[]{process, info}, this, changeQuickRedirect, false, "5fdd35b94ce0e90ea7c4a90a16668a6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{process, info}, this, changeQuickRedirect, false, "5fdd35b94ce0e90ea7c4a90a16668a6b");
            return;
        }
        // A null info map is passed to Gson as is, and Gson renders it as the text null.
        ServiceTrace.logEvent(TAG, "onRenderProcessGone", JsonUtils.gson.toJson(info));
    }
}
