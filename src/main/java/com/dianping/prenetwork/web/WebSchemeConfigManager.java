/*
 * Keeps the prefetch configs for web pages, keyed per page, and keeps them in step with pushes
 * from Horn and with local storage. init stores the PrefetchStorage, loads the cached models,
 * starts Horn and registers GoalkeeperCallback on a debug or release key. updateSchemes takes a
 * pushed list of page briefs, downloads each config that is missing, older or moved, drops pages
 * no longer listed, and saves the map when anything changed. getConfigsForUrl gives the
 * interceptor the "configs" array for a page URL. A page URL and a brief map to the same key only
 * when the simplified URL matches the brief's schemeUrl or both carry the same preNetworkKey.
 */
package com.dianping.prenetwork.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchStorage;
import com.dianping.prenetwork.PrefetchUtils;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushServices;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one WebSchemeModel per page key, loaded from PrefetchStorage and refreshed from Horn
 * pushes. The HashMap is not synchronized itself, so Horn callbacks and page lookups lock on it
 * around every access.
 */
public class WebSchemeConfigManager {
    /**
     * Storage key under which the models are saved as a JSON array of Gson-serialized strings.
     */
    public static final String HORN_CONFIG_KEY = "WEB_HORN_CONFIG";
    public static WebSchemeConfigManager instance;

    /**
     * Set in init; the storage methods need it, so they require init to have run.
     */
    public PrefetchStorage listener;
    public boolean webPnEnabled;
    public HashMap<String, WebSchemeModel> schemeModels;
    /**
     * Raised when updateSchemes adds, replaces or removes a model, and cleared once the map has
     * been saved.
     */
    public boolean needUpdateStorage;

    public static String PRE_NETWORK_KEY_PARAM = "preNetworkKey";
    public static int MAX_SCHEME_COUNT = 10;

    public static synchronized WebSchemeConfigManager getInstance() {
        if (instance == null) {
            instance = new WebSchemeConfigManager();
        }
        return instance;
    }

    public WebSchemeConfigManager() {
        schemeModels = new HashMap<>();
        webPnEnabled = false;
        needUpdateStorage = false;
    }

    /**
     * Each array element is a JSON string that Gson turns into a model. A later element with the
     * same key replaces an earlier one.
     */
    public final void loadCacheFromStorage(Gson gson) {
        String content = listener.getString(HORN_CONFIG_KEY);
        PrefetchLogger.logWarning("getCacheFromStorage: " + content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray cacheArray = new JSONArray(content);
                if (cacheArray.length() > 0) {
                    for (int i = 0; i < cacheArray.length(); i++) {
                        WebSchemeModel model = gson.fromJson(cacheArray.getString(i), WebSchemeModel.class);
                        synchronized (schemeModels) {
                            schemeModels.put(getKeyFromModel(model), model);
                        }
                    }
                }
            } catch (JSONException e) {
                PrefetchLogger.logThrowable(e);
            }
        }
    }

    /**
     * model.configs holds the raw downloaded config text, and only its "configs" array is
     * returned. The result is null when the page has no model, the text is empty, or the array is
     * absent; unparsable text throws to the caller.
     */
    public JSONArray getConfigsForUrl(String pageUrl) throws JSONException {
        WebSchemeModel model;
        synchronized (schemeModels) {
            model = schemeModels.get(getKeyFromUrl(pageUrl));
        }
        if (model != null && !TextUtils.isEmpty(model.configs)) {
            JSONObject configObject = new JSONObject(model.configs);
            return configObject.optJSONArray("configs");
        }
        return null;
    }

    public final String getKeyFromBrief(WebSchemeBrief brief) {
        // A non-empty preNetworkKey is the key as it stands; otherwise the key is the MD5 of the
        // scheme URL.
        return TextUtils.isEmpty(brief.preNetworkKey) ? WebRequestUtils.urlMd5(brief.schemeUrl) : brief.preNetworkKey;
    }

    public final String getKeyFromModel(WebSchemeModel model) {
        return TextUtils.isEmpty(model.preNetworkKey) ? WebRequestUtils.urlMd5(model.schemeUrl) : model.preNetworkKey;
    }

    public final String getKeyFromUrl(String url) {
        if(TextUtils.isEmpty(url)){
            // A null or empty URL is returned unchanged as the key.
            return url;
        }
        Uri uri = Uri.parse(url);
        String key = uri.getQueryParameter(PRE_NETWORK_KEY_PARAM);
        // The query parameter wins; otherwise the key is the MD5 of the simplified URL, which
        // matches getKeyFromBrief only when schemeUrl is stored in that simplified form.
        return TextUtils.isEmpty(key) ? WebRequestUtils.urlMd5(WebRequestUtils.simplifyUrl(url)) : key;
    }

    public synchronized void init(final Context context, PrefetchStorage storage) {
        if (instance == null) {
            instance = new WebSchemeConfigManager();
        }
        // Must be set before loadCacheFromStorage, which reads from it.
        listener = storage;
        Gson gson = new Gson();
        loadCacheFromStorage(gson);
        Horn.init(context, new com.meituan.android.common.horn.AppHornClient() {
            @Override
            public com.meituan.android.common.horn.extra.sharkpush.HornSharkPushService getPushService() {
                return SharkPushServices.getInstance().getService();
            }

            @Override
            public com.meituan.android.common.horn.extra.uuid.HornUuidProvider getUuidSource() {
                return com.meituan.android.common.horn.extra.uuid.UuidProviders.getInstance().getProvider();
            }
        });
        // Requires the app id to be numeric, since parseInt throws on anything else.
        int appId = Integer.parseInt(PrefetchUtils.getAppId());
        GoalkeeperCallback callback = new GoalkeeperCallback(this, gson, appId, context);
        // In debug mode the test key is both put in Horn debug mode and used for the callback.
        if (PrefetchManager.getInstance().debugEnabled) {
            Horn.debug(context, "gc_pre_web_goalkeeper_test_" + appId, true);
            Horn.register("gc_pre_web_goalkeeper_test_" + appId, callback);
        } else {
            Horn.register("gc_pre_web_goalkeeper_" + appId, callback);
        }
    }

    /**
     * Example: cached keys A and B, and a push listing A and C. A is refetched only if its brief
     * is newer or its config URL differs, C is fetched, B is removed, and the map is saved. An
     * empty list clears every model and saves an empty array.
     */
    public final void updateSchemes(String result, Gson gson){
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONArray urlsArray = resultJson.optJSONArray("schemeUrls");
            if (urlsArray != null) {
                if (urlsArray.length() == 0) {
                    synchronized (schemeModels) {
                        schemeModels.clear();
                    }
                    needUpdateStorage = true;
                }
                Set<String> keys = new HashSet<>();
                for (int i = 0; i < urlsArray.length(); i++) {
                    WebSchemeBrief brief = gson.fromJson(urlsArray.getString(i), WebSchemeBrief.class);
                    // Runs a blocking network read on the Horn callback thread. An IOException on
                    // one brief is logged, and the remaining briefs are still fetched.
                    try {
                        fetchAndSaveConfig(brief);
                    } catch (IOException e) {
                        PrefetchLogger.logThrowable(e);
                    }
                    // The key is kept even when the download failed, so an existing model for that
                    // page survives the removal pass.
                    keys.add(getKeyFromBrief(brief));
                }
                synchronized (schemeModels) {
                    Iterator iterator = schemeModels.entrySet().iterator();
                    while (iterator.hasNext()) {
                        String key = ((Map.Entry<String, WebSchemeModel>) iterator.next()).getKey();
                        if (!keys.contains(key)) {
                            iterator.remove();
                            needUpdateStorage = true;
                        }
                    }
                }
                keys.clear();
                PrefetchLogger.logWarning("mNeedUpdateStorage:" + needUpdateStorage);
                if (needUpdateStorage) {
                    saveToStorage(gson);
                    needUpdateStorage = false;
                }
            }
        } catch (JSONException e) {
            PrefetchLogger.logThrowable(e);
        }
    }

    public final void fetchAndSaveConfig(WebSchemeBrief brief) throws IOException {
        // Without an explicit config URL, the default is schemeUrl followed by "/pn.json".
        String configUrl = TextUtils.isEmpty(brief.pnConfigUrl) ? (brief.schemeUrl + "/pn.json") : brief.pnConfigUrl;
        String urlKey = getKeyFromBrief(brief);
        WebSchemeModel model;
        synchronized (schemeModels) {
            model = schemeModels.get(urlKey);
        }
        // A download happens only when there is no model yet, the brief's timestamp is newer, or
        // the config URL has changed.
        if (model == null || model.updateTimestamp < brief.updateTimestamp || !configUrl.equals(model.pnConfigUrl)) {
            String configStr = PrefetchUtils.readStreamToString(com.meituan.metrics.traffic.hurl.UrlConnections.openStream(new URL(configUrl)));
            // A null read keeps any existing model and leaves the save flag unchanged.
            if (configStr == null) {
                return;
            }
            model = new WebSchemeModel(brief.schemeUrl, configStr, configUrl, brief.updateTimestamp, brief.preNetworkKey);
            synchronized (schemeModels) {
                schemeModels.put(urlKey, model);
            }
            needUpdateStorage = true;
            PrefetchLogger.logWarning("saveHornConfig: " + model.configs);
        }
    }

    /**
     * Serializes under the map lock so that concurrent updates can't change the map while it is
     * being written out. Each model becomes a JSON string element, the form that
     * loadCacheFromStorage reads back with getString.
     */
    public final void saveToStorage(Gson gson) {
        JSONArray cacheArray = new JSONArray();
        synchronized (schemeModels) {
            for(String key: schemeModels.keySet()){
                String cacheString = gson.toJson(schemeModels.get(key));
                cacheArray.put(cacheString);
            }
        }
        listener.putString(HORN_CONFIG_KEY, cacheArray.toString());
    }

    public boolean isWebPnEnabled() {
        return webPnEnabled;
    }
}
