/*
 * Turns one long URL into a short URL with a single JSON POST to a fixed endpoint and reports the
 * outcome to an optional callback. The constructor stores the URL and the callback. request
 * delegates to requestShortUrl, which posts the URL, checks the status, parses the reply with
 * parseResponse and returns the short URL whose originUrl matches the stored one. Each failure
 * leaves requestShortUrl as an exception, while onSuccess and onError pass results to the base
 * task first and then to the callback. Each method first asks PatchProxy whether a replacement is
 * installed and, if so, dispatches to it instead of running its own body.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShortUrlResponse;
import com.sankuai.android.share.bean.ShortUrlResponse.ShortUrlEntry;
import com.sankuai.meituan.oauth.StreamUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlAsyncTask extends AbstractAsyncTask<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance and set once in the static block, unless a patched initializer runs
     * instead.
     */
    private static String sApiShortUrl;
    /**
     * May be null, in which case onSuccess and onError only reach the base task.
     */
    private ShortUrlCallback callback;
    /**
     * Kept as fields so the finally block can disconnect. Each requestShortUrl call overwrites
     * connection and is, so they always refer to the latest request.
     */
    private HttpURLConnection connection;
    private InputStream is;
    /**
     * Sent as the only entry of the request and used again as the key for finding the matching
     * entry in the response.
     */
    private String originUrl;

    public interface ShortUrlCallback {
        void onError(Exception exc);

        void onSuccess(String str);
    }

    static {
        // When a patch exists for this initializer, the patch runs and the assignment below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "81795fbbeafcb0ff392e6d7fac488b99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "81795fbbeafcb0ff392e6d7fac488b99", new Class[0], Void.TYPE);
        } else {
            sApiShortUrl = "https://api.service.example/group/v1/shorturl";
        }
    }

    @Override
    public final void onSuccess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5b010b70311c24ddab843246cac24f31", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5b010b70311c24ddab843246cac24f31", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The base task's handler runs before the callback is told, and the same order holds in
        // onError.
        super.onSuccess(str);
        if (this.callback != null) {
            this.callback.onSuccess(str);
        }
    }

    @Override
    public final void onError(Exception exc) {
        if (PatchProxy.isSupport(new Object[]{exc}, this, changeQuickRedirect, false, "bba421e0c2c51a40eb4658419c374236", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exc}, this, changeQuickRedirect, false, "bba421e0c2c51a40eb4658419c374236", new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        super.onError(exc);
        if (this.callback != null) {
            this.callback.onError(exc);
        }
    }

    /**
     * Only stores its arguments, so nothing is sent until requestShortUrl runs.
     */
    public ShortUrlAsyncTask(String str, ShortUrlCallback shortUrlCallback) {
        if (PatchProxy.isSupport(new Object[]{str, shortUrlCallback}, this, changeQuickRedirect, false, "cd940a18693f1a538c26bbab8297f6e4", 4611686018427387904L, new Class[]{String.class, ShortUrlCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, shortUrlCallback}, this, changeQuickRedirect, false, "cd940a18693f1a538c26bbab8297f6e4", new Class[]{String.class, ShortUrlCallback.class}, Void.TYPE);
            return;
        }
        this.originUrl = str;
        this.callback = shortUrlCallback;
    }

    @Override
    public final String request() throws Exception {
        // Overrides the base task's hook, and all of the work happens in requestShortUrl.
        return requestShortUrl();
    }

    public final String requestShortUrl() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fc0153c87006d18c6f0d8a691ebdc02", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fc0153c87006d18c6f0d8a691ebdc02", new Class[0], String.class);
        }
        // Stays null unless a response entry matches originUrl, which is how a missing match turns
        // into the failure thrown further down.
        String str = null;
        try {
            this.connection = (HttpURLConnection) UrlConnectionHelper.wrapConnection(new URL(sApiShortUrl).openConnection());
            this.connection.setRequestMethod("POST");
            this.connection.addRequestProperty("Content-Type", "application/json");
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(this.connection.getOutputStream());
            String url = this.originUrl;
            String body;
            // An empty or null originUrl produces an empty body, so the server gets no JSON at all
            // in that case.
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                body = (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", new Class[]{String.class}, String.class);
            } else if (TextUtils.isEmpty(url)) {
                body = "";
            } else {
                // Request body: {"urls": [originUrl]}
                Map<String, Object> map = new HashMap<>();
                List<String> urls = new ArrayList<>();
                urls.add(url);
                map.put("urls", urls);
                body = new JSONObject(map).toString();
            }
            printWriter.write(body);
            // A PrintWriter over a stream buffers its output, so flushing pushes the body into the
            // connection before getResponseCode sends the request and waits for the status.
            printWriter.flush();
            // Any status other than 200 becomes a ShortUrlException carrying the error body, which
            // ends up in onError.
            if (200 != this.connection.getResponseCode()) {
                String errorBody = StreamUtils.readString(this.connection.getErrorStream());
                ShortUrlException exception = new ShortUrlException(errorBody);
                throw exception;
            }
            this.is = this.connection.getInputStream();
            // The whole body is read into a string before the stream is closed.
            String responseBody = StreamUtils.readString(this.is);
            ShortUrlResponse parseResponse = parseResponse(responseBody);
            this.is.close();
            // A code of -1 uses the server's message as the exception text; for example
            // {"code":-1,"message":"x"} throws ShortUrlException("x").
            if (parseResponse.code == -1) {
                ShortUrlException exception = new ShortUrlException(parseResponse.message);
                throw exception;
            } else if (parseResponse.data == null) {
                ShortUrlException exception = new ShortUrlException("数据格式错误");
                throw exception;
            } else {
                // Linear search for the first entry whose originUrl equals the stored one, using
                // TextUtils.equals, which accepts nulls. For example, with entries a→s1 and b→s2
                // and originUrl b, the result is s2.
                Iterator<ShortUrlEntry> it = parseResponse.data.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ShortUrlEntry next = it.next();
                        if (TextUtils.equals(this.originUrl, next.originUrl)) {
                            str = next.shortUrl;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // An empty list, no matching entry, or a match with an empty shortUrl all fall
                // through to the same fixed failure message.
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
                ShortUrlException exception = new ShortUrlException("转换失败");
                throw exception;
            }
        } finally {
            // Runs after a return and after any exception thrown inside the try, so the connection
            // is released on both paths.
            this.connection.disconnect();
        }
    }

    /**
     * Copies code, message and data only when their keys exist, so absent keys keep
     * ShortUrlResponse's defaults. Malformed JSON or values of the wrong type throw JSONException
     * to the caller.
     */
    private ShortUrlResponse parseResponse(String str) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "837724072fdea8e9a0265978e3aa77f4", 4611686018427387904L, new Class[]{String.class}, ShortUrlResponse.class)) {
            return (ShortUrlResponse) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "837724072fdea8e9a0265978e3aa77f4", new Class[]{String.class}, ShortUrlResponse.class);
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject json = new JSONObject(str);
        ShortUrlResponse shortUrlResponse = new ShortUrlResponse();
        if (json.has("code")) {
            // getInt throws JSONException when the value cannot be read as an int.
            shortUrlResponse.code = json.getInt("code");
        }
        if (json.has("message")) {
            shortUrlResponse.message = json.getString("message");
        }
        if (json.has("data")) {
            // An empty array yields an empty list, which requestShortUrl treats as "no match"
            // rather than as missing data.
            JSONArray dataArray = json.getJSONArray("data");
            List<ShortUrlEntry> entries = new ArrayList<>();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, so one
                    // bad element fails the whole parse.
                    JSONObject item = dataArray.getJSONObject(i);
                    ShortUrlEntry shortUrlEntry = new ShortUrlEntry();
                    if (item != null) {
                        // Each item must contain both originUrl and shortUrl. Otherwise getString
                        // throws JSONException, which requestShortUrl passes on to onError.
                        shortUrlEntry.originUrl = item.getString("originUrl");
                        shortUrlEntry.shortUrl = item.getString("shortUrl");
                        entries.add(shortUrlEntry);
                    }
                }
            }
            shortUrlResponse.data = entries;
        }
        return shortUrlResponse;
    }
}
