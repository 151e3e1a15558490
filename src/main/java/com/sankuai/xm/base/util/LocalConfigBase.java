/*
 * Holds one configuration entry, read by key from the app config provider and parsed as either a
 * JSON array or a JSON object. configure stores the key, mode and callback, optionally registers a
 * ConfigService listener that reloads on every change event, and then loads once. load fetches the
 * text, reparses only when it differs from the last text, and passes the text and both parsed
 * forms to the callback.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.entity.Response2;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.ConfigService;
import com.sankuai.xm.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalConfigBase {
    public String key = "";
    public boolean arrayMode;
    public String lastContent = "";
    /**
     * A successful parse sets only the field matching arrayMode, while a failed parse resets both
     * to empty.
     */
    public volatile JSONArray arrayConfig = new JSONArray();
    public volatile JSONObject objectConfig = new JSONObject();

    public ConfigCallback callback;
    public Callback2<String> reloadCallback;

    public void configure(String key, boolean inArrayMode, boolean reloadWhenModified, final ConfigCallback callback) {
        if (reloadWhenModified) {
            ConfigService configService = AppServiceManager.getService(ConfigService.class);
            // Removing the previous listener keeps repeated configure calls from stacking reload
            // listeners.
            if (reloadCallback != null) {
                configService.unregisterListener(reloadCallback);
            }
            // The response content is ignored; load's change check decides whether anything
            // happens.
            configService.registerListener(reloadCallback = new Callback2<String>() {
                @Override
                public void onResponse(Response2<String> response) {
                    reloadFrom(LocalConfigBase.this);
                }
            });
        }
        synchronized (this) {
            this.key = key;
            this.arrayMode = inArrayMode;
            this.callback = callback;
        }
        // load runs even when reloadWhenModified is false, so the first read always happens here.
        load();
    }

    public final synchronized void load() {
        try {
            String content = AppServiceManager.getConfigProvider().getConfig(key);
            // Unchanged text skips both parsing and the callback.
            if (!StringHelper.contentEquals(content, lastContent)) {
                try {
                    if (arrayMode) {
                        arrayConfig = new JSONArray(content);
                    } else {
                        objectConfig = new JSONObject(content);
                    }
                } catch (Exception e) {
                    arrayConfig = new JSONArray();
                    objectConfig = new JSONObject();
                }
                // lastContent is updated even after a failed parse, so the same bad text is not
                // parsed again until it changes. The callback still fires, with empty configs.
                lastContent = content;
                notifyListener();
            }
        } catch (Exception e) {
            // Exceptions from the provider or the callback are logged, not thrown.
            Logger.error(e, "LocalConfigBase::load");
        }
    }

    public void notifyListener() throws Exception {
        ConfigCallback callback = this.callback;
        if (callback != null) {
            // The parsed form not matching arrayMode keeps whatever it last held.
            callback.onConfigLoaded(lastContent, objectConfig, arrayConfig);
        }
    }

    public static void reloadFrom(LocalConfigBase localConfigBase) {
        localConfigBase.load();
    }

    public void init(String configName, boolean arrayFlag, boolean reloadOnModified) {
        // Same as configure with no callback.
        configure(configName, arrayFlag, reloadOnModified, null);
    }

    public interface ConfigCallback {
        void onConfigLoaded(String content, JSONObject objectConfig, JSONArray arrayConfig);
    }
}
