/*
 * Handles the JS bridge call that opens a new page. exec checks the call's arguments, reads them
 * into OpenPageWithDelayShowData, and turns its fields into a scene, plugin configs and report
 * params on a UrlBuilder for the target url. Before opening the page, it subscribes on EventBus
 * under TAG followed by the url, so that data later published on that key is copied into a
 * JSONObject and returned to the JS caller.
 */
package com.meituan.android.neohybrid.kernel.webview.bridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.eventbus.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPage extends BaseJsHandler {

    /**
     * Gson target for the call's arguments. Field names match the JSON keys exactly, and keys
     * missing from the JSON keep the defaults set here.
     */
    @Keep
    public static class OpenPageWithDelayShowData {
        public String url;
        public boolean enable_loading = false;
        public long loading_timeout;
        public JsonArray ignore_urls;
        public boolean push_animation = false;

        public OpenPageWithDelayShowData() {
            // Gson uses this no-arg constructor, so a call that leaves out loading_timeout gets
            // 5000.
            loading_timeout = 5000;
        }
    }

    public static String TAG = "";
    @Override
    public void exec() {
        // Both checks reply with error 502 and return before anything is built or subscribed.
        if (jsBean() == null || jsBean().argsJson == null) {
            jsCallbackError(502, "neohybrid.openPage: argsJson is null.");
            return;
        }
        String argJson = jsBean().argsJson.toString();
        Gson gson = new Gson();
        OpenPageWithDelayShowData openPageWithDelayShowData = gson.fromJson(argJson, OpenPageWithDelayShowData.class);
        if (TextUtils.isEmpty(openPageWithDelayShowData.url)) {
            jsCallbackError(502, "neohybrid.openPage: url is null.");
            return;
        }
        UrlBuilder urlBuilder = new UrlBuilder(openPageWithDelayShowData.url);
        urlBuilder.setScene("open_page");
        // The loading plugin is configured only when the caller asks for it, and loading_timeout
        // becomes its loading_duration.
        if (openPageWithDelayShowData.enable_loading) {
            JsonObject configData = new JsonObject();
            configData.addProperty("loading_duration", openPageWithDelayShowData.loading_timeout);
            configData.addProperty("loading_type", "modal");
            configData.addProperty("loading_visible", "true");
            urlBuilder.addPluginWithConfig("loading", configData);
        }
        // A missing or empty array adds no knb config; otherwise the array goes under the same
        // ignore_urls key that KNBConfig binds.
        if (openPageWithDelayShowData.ignore_urls != null && openPageWithDelayShowData.ignore_urls.size() > 0) {
            JsonObject ignore_urls = new JsonObject();
            ignore_urls.add("ignore_urls", openPageWithDelayShowData.ignore_urls);
            urlBuilder.addPluginWithConfig("knb", ignore_urls);
        }
        // The ui config is always added, with transparent fixed to false.
        JsonObject configData = new JsonObject();
        configData.addProperty("push_animation", openPageWithDelayShowData.push_animation);
        configData.addProperty("transparent", false);
        urlBuilder.addPluginWithConfig("ui", configData);

        JsonObject reportParam = new JsonObject();

        // If the url does not parse, the exception is swallowed and reportParam is set with no
        // entry.
        try {
            URI uri = new URI(openPageWithDelayShowData.url);
            reportParam.addProperty("", (uri.getScheme() + uri.getHost() + uri.getPath()));
        } catch (URISyntaxException e) {
        }

        urlBuilder.setReportParams(reportParam);
        EventBus.subscribe(TAG + openPageWithDelayShowData.url, (data) -> {
            JSONObject eventData = new JSONObject();
            // An entry whose put throws JSONException is dropped, and the other entries still
            // reach the callback.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                try{
                    eventData.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                }
            }
            jsCallback(eventData);
        });
        urlBuilder.open(jsHost().getContext());
    }
}
