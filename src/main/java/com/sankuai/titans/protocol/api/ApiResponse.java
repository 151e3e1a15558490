/*
 * Carries the result of one API call and delivers it on Android's main thread. The constructor
 * records the callback id, method, numeric status with its text from statusMap, the start time and
 * an optional OnApiFinishedListener. onResult stores the data, stamps finishedTime and hands a
 * Runnable to executeInMainThread, which runs it at once on the main thread or posts it there
 * otherwise. That Runnable picks a JavaScript object name from the callback id, builds a callback
 * script string and then passes this response to the listener.
 */
package com.sankuai.titans.protocol.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class ApiResponse<T> {
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int INTERNAL_ERROR = 500;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int NOT_FOUND = 404;
    public static final int OK = 200;
    public static final int PAYLOAD_TOO_LARGE = 413;
    public static final int REQUEST_TIME_OUT = 408;
    public static final int UNAUTHORIZED = 401;
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Static lookup from HTTP-style status code to reason text, filled once in the static block
     * below; any code not listed, such as 302, has no entry.
     */
    public static final Map<Integer, String> statusMap = new HashMap();
    public String callbackId;
    public OnApiFinishedListener apiFinishedListener;
    public T data;
    public long finishedTime;
    public String method;
    public int status;
    public String statusText;
    public long startTime;

    static {
        statusMap.put(200, "OK");
        statusMap.put(400, "Bad Request");
        statusMap.put(401, "Unauthorized");
        statusMap.put(403, "Forbidden");
        statusMap.put(404, "Not Found");
        statusMap.put(405, "Method Not Allowed");
        statusMap.put(408, "Request Time Out");
        statusMap.put(413, "Payload Too Large");
        statusMap.put(500, "Internal error");
    }

    public ApiResponse(String callbackId, String method, int status, OnApiFinishedListener apiFinishedListener) {
        Object[] objArr = {callbackId, method, Integer.valueOf(status), apiFinishedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78b9fe3a9984d1a118571e7afccdb97d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78b9fe3a9984d1a118571e7afccdb97d");
            return;
        }
        this.callbackId = callbackId;
        this.method = method;
        this.status = status;
        // statusText comes from getStatusMessage, so a status outside statusMap, for example 302,
        // leaves statusText null.
        this.statusText = getStatusMessage(status);
        // startTime and finishedTime both come from System.currentTimeMillis, so finishedTime
        // minus startTime is the time between construction and onResult.
        this.startTime = System.currentTimeMillis();
        this.apiFinishedListener = apiFinishedListener;
    }

    public static String getStatusMessage(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns statusMap's text for the code, so 404 gives "Not Found" and 999 gives null,
        // unless PatchProxy redirects the call.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ba9a1b9e87f8aba1905942e78117774", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ba9a1b9e87f8aba1905942e78117774") : statusMap.get(Integer.valueOf(i));
    }

    public final String getCallbackId() {
        return this.callbackId;
    }

    public final String getMethod() {
        return this.method;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getFinishedTime() {
        return this.finishedTime;
    }

    public final void onResult(T data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2928aebc981b2d914d544e8e4b1da2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2928aebc981b2d914d544e8e4b1da2a");
            return;
        }
        this.data = data;
        // finishedTime is set before delivery is scheduled, so the listener sees it even when the
        // Runnable runs later on the main thread.
        this.finishedTime = System.currentTimeMillis();
        // responseClone is this same instance, not a copy, so any change made to the response
        // before the Runnable runs is what the listener sees.
        final ApiResponse<T> responseClone = this;
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d565bba01e7b1c31ed579e7fe93ee46f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d565bba01e7b1c31ed579e7fe93ee46f");
                    return;
                }
                // JS object name is the part of the callback id after the first '_'
                String jsObject = "DPApp";
                // The name stays "DPApp" when the id is empty, has no '_', or ends in '_'. For
                // example, "5_MyApp" gives "MyApp", while for "5_" indexOf is 1, i is 2 and length
                // is 2, so the default stays.
                if (!TextUtils.isEmpty(ApiResponse.this.callbackId)) {
                    int indexOf = ApiResponse.this.callbackId.indexOf("_");
                    int length = ApiResponse.this.callbackId.length();
                    if (indexOf >= 0) {
                        int i = indexOf + 1;
                        if (i < length) {
                            jsObject = ApiResponse.this.callbackId.substring(i);
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                // The text has the form window.X && window.X.callback && window.X.callback('id',
                // json); where X is the chosen name, so the callback would only be invoked if both
                // the object and its callback exist in the page.
                sb.append("javascript:window.").append(jsObject).append(" && window.").append(jsObject).append(".callback && window.").append(jsObject).append(".callback('").append(ApiResponse.this.callbackId).append("',");
                sb.append(new Gson().toJson(this));
                sb.append(");");
                // A null listener is skipped, so onResult then notifies no one.
                if (responseClone.apiFinishedListener != null) {
                    responseClone.apiFinishedListener.onFinished(responseClone);
                }
            }
        };
        executeInMainThread(runnable);
    }

    private static void executeInMainThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7701c052697f34661c00a3ed04668a97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7701c052697f34661c00a3ed04668a97");
        } else if (runnable != null) {
            // Comparing the loopers detects the main thread. There, the Runnable runs
            // synchronously inside onResult; elsewhere it is posted with zero delay, so onResult
            // returns before the listener fires.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(runnable, 0);
            }
        }
    }
}
