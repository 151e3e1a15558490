/*
 * Runs prefetch JavaScript on a dedicated background thread and hands its string result back to
 * the calling thread. Every executor call is posted to one Handler bound to its own HandlerThread,
 * so injected globals and script runs execute one at a time, in the order they were posted.
 * runPrefetch posts the Platform and URL globals, then the script, and blocks on a latch until the
 * script task finishes or the wait times out.
 */
package com.dianping.prenetwork;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.dianping.prenetwork.debug.PrefetchDebug;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPrefetcher {
    /**
     * Bound to the looper of the "prefetch_js" thread started in the constructor; nothing here
     * ever quits that thread.
     */
    public Handler handler;
    public JSExecutor jsExecutor;

    public JsPrefetcher() {
        HandlerThread thread = new HandlerThread("prefetch_js");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Created lazily on first use; in the code shown it is only reached from tasks running on the
     * handler thread, so creation happens there.
     */
    public final JSExecutor getExecutor() {
        if (jsExecutor == null) {
            jsExecutor = JSExecutor.create();
        }
        return jsExecutor;
    }

    /**
     * The "null" and "undefined" entries give the script the marker strings that runPrefetch later
     * maps back to Java null. If a put throws, the partly filled object is still injected.
     */
    public void injectPlatformInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("OS", "android");
            json.put("appID", PrefetchUtils.getAppId());
            json.put("system", "Android");
            json.put("systemVersion", Build.VERSION.RELEASE);
            json.put("appVersion", PrefetchUtils.getVersionName());
            json.put("supportVar", 1);
            json.put("supportHook", 1);
            json.put("null", "pn_null");
            json.put("undefined", "pn_undefined");
        } catch (JSONException e) {

        }
        injectGlobalObject("Platform", json);
    }

    /**
     * Each query parameter becomes one string property of the global URL object, so "?a=1&b=2"
     * gives {"a":"1","b":"2"}; for a repeated name only the first value is kept. A null uri
     * injects nothing, so URL keeps whatever an earlier call set.
     */
    public void injectUrlParams(Uri uri) {
        if (uri == null) {
            return;
        }
        Set<String> keys = uri.getQueryParameterNames();
        try {
            JSONObject json = new JSONObject();
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                json.put(key, value);
            }
            injectGlobalObject("URL", json);
        } catch (JSONException e) {
        }
    }

    /**
     * Posting instead of calling directly queues the injection ahead of any script posted later;
     * failures are only logged.
     */
    public void injectGlobalObject(final String key, final JSONObject value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getExecutor().injectGlobalJSObject(key, new Value(value));
                } catch (Exception e) {
                    PrefetchLogger.logThrowable(e);
                }
            }
        });
    }

    /**
     * Blocks for up to one second. On timeout null is returned while the script may still finish
     * later, and a script error also gives null.
     */
    public String runPrefetch(final String script, Uri uri) {
        injectPlatformInfo();
        injectUrlParams(uri);
        // Both inject calls above were posted first, and the Handler runs tasks in order, so the
        // script sees both globals.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] holder = new String[1];
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getExecutor().execJS(script, "prefetch_js");
                    // 这里如果js返回null/undefined，会转换成null/undefined的字符串，这里转换一下
                    if ("pn_null".equals(result) || "pn_undefined".equals(result)) {
                        result = null;
                    }
                    holder[0] = result;
                } catch (Exception e) {
                    PrefetchLogger.logThrowable(e);
                    PrefetchDebug.getInstance().addKeyValue(script, e.toString());
                }
                // Reached on both success and exception, so a throwing script releases the caller
                // at once instead of holding it for the full timeout.
                latch.countDown();
            }
        });
        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After a timeout the task may still write the holder later, but this caller has already
        // returned its current value.
        return holder[0];
    }
}
