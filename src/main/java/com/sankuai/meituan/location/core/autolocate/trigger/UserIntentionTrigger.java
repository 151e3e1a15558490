/*
 * Connects an intention manager for one business id and scene key to native code.
 * startUserIntention lazily builds and caches a config builder, an IntentionManager and an
 * observer, starts ArenaAbTestConfig with the builder, and subscribes the observer to sceneKey.
 * Each change turns the new intention into an IntentionInfo, serializes it with Gson and hands the
 * JSON to nativeOnUserIntention. stopUserIntention stops the config for biz and disposes the
 * subscription, but only after a start has set isStarted.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.GsonUtil;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.waimai.alita.core.intention.AlitaIntention;
import com.sankuai.waimai.alita.core.intention.Disposable;
import com.sankuai.waimai.alita.core.intention.IntentionManager;
import com.sankuai.waimai.alita.core.intention.IntentionManagerFactory;
import com.sankuai.waimai.alita.core.intention.IntentionSubject.IntentionObserver;
import com.sankuai.waimai.alita.platform.ArenaAbTestConfig;
import com.sankuai.waimai.alita.platform.init.FilterProvider;
import com.sankuai.waimai.alita.platform.init.InitConfigBuilder;
import com.sankuai.waimai.alita.platform.init.InitOptions;
import com.sankuai.waimai.alita.platform.init.UrlRule;

import java.util.Map;

public class UserIntentionTrigger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * If biz or sceneKey is empty, startUserIntention returns before touching any other state.
     */
    public String biz;
    public String sceneKey;
    /**
     * The builder, manager and observer are created on the first successful start and reused by
     * later starts.
     */
    public InitConfigBuilder businessBuilder;
    public IntentionObserver alitaIntentionObserver;
    public IntentionManager manager;
    public boolean isStarted;
    public Disposable disposable;

    public UserIntentionTrigger(String bizId, String id) {
        // When PatchProxy.isSupport reports a redirect for this method id, the call goes to
        // accessDispatch and the body below is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{bizId, id}, this, changeQuickRedirect, 12007472)) {
            PatchProxy.accessDispatch(new Object[]{bizId, id}, this, changeQuickRedirect, 12007472);
            return;
        }
        businessBuilder = null;
        alitaIntentionObserver = null;
        manager = null;
        isStarted = false;
        disposable = null;

        this.biz = bizId;
        this.sceneKey = id;
    }

    public static class IntentionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String intentName;
        public JsonArray label;

        /**
         * Gson serializes the instance fields intentName and label and skips the static field, so
         * the payload has the shape {"intentName":...,"label":[...]}.
         */
        public IntentionInfo(AlitaIntention intention) {
            if (PatchProxy.isSupport(new Object[]{intention}, this, changeQuickRedirect, 11721555)) {
                PatchProxy.accessDispatch(new Object[]{intention}, this, changeQuickRedirect, 11721555);
                return;
            }
            // These defaults stay when the intention is null or its name is empty, which makes
            // isValid return false.
            intentName = "";
            label = new JsonArray();
            if (intention != null) {
                String name = intention.j();
                if (!TextUtils.isEmpty(name)) {
                    intentName = name;
                    Map<String, Object> tags = intention.h();
                    if (tags != null) {
                        try {
                            // If the map has no "alita_tags" entry, String.valueOf yields "null",
                            // which parses to JsonNull. getAsJsonObject then throws, the exception
                            // is reported, and label keeps the empty array.
                            JsonElement element = new JsonParser().parse(String.valueOf(tags.get("alita_tags")));
                            // If the parsed object has no "label" member, Gson returns null here,
                            // and label becomes null instead of the empty default.
                            label = element.getAsJsonObject().getAsJsonArray("label");
                        } catch (Exception e) {
                            LocateLog.reportException("IntentionInfo", e);
                        }
                    }
                }
            }
        }

        public boolean isValid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14801943)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14801943);
            }
            return !TextUtils.isEmpty(intentName);
        }
    }

    private native void nativeOnUserIntention(String intentionJsonStr);

    private void startUserIntention() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14895035)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14895035);
            return;
        }

        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(sceneKey)) {
            return;
        }

        // The builder uses load strategy 0, no extra parameters and null white and black filters.
        if (businessBuilder == null) {
            businessBuilder = InitConfigBuilder.create()
                    .setAppKey(biz)
                    .setOptions(new InitOptions() {
                        @Override
                        public int loadStrategy() {
                            return 0;
                        }

                        @Nullable
                        @Override
                        public Map<String, Object> bizExtraParam() {
                            return null;
                        }
                    })
                    .setFilterProvider(new FilterProvider() {
                        @Override
                        public UrlRule getWhiteFilter() {
                            return null;
                        }

                        @Override
                        public UrlRule getBlackFilter() {
                            return null;
                        }
                    });
        }

        // This runs on every start and ignores the completion callback, so subscribing below does
        // not wait for it to finish.
        ArenaAbTestConfig.instance().start(
                businessBuilder,
                new ArenaAbTestConfig.ModuleLoader() {
                    @Override
                    public void onComplete(String bizModule, int code, String msg) {
                    }
                }
        );

        if (manager == null) {
            // The manager is looked up by biz only once; later starts reuse the cached instance.
            manager = IntentionManagerFactory.getInstance().getManager(biz);
        }

        if (alitaIntentionObserver == null) {
            alitaIntentionObserver = new IntentionObserver() {
                @Override
                public void onChange(@Nullable AlitaIntention oldIntention, @Nullable AlitaIntention newIntention) {

                    // When this check fails, the change is dropped and nothing reaches native
                    // code.
                    if (!NativeChecker.check("UserIntentionTrigger#alitaIntentionObserver")) {
                        return;
                    }

                    // The payload is built from the new intention and is sent only if it has a
                    // name.
                    final IntentionInfo info = new IntentionInfo(newIntention);
                    if (info.isValid()) {
                        // With Gson's default settings a null label is left out of the JSON, so
                        // native code may get only intentName.
                        nativeOnUserIntention(GsonUtil.getGson().toJson(info));
                    }
                }
            };
        }

        // The returned handle is what stopUserIntention disposes; a second start disposes the
        // earlier one before it is overwritten.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = manager.observe(sceneKey, alitaIntentionObserver);
        isStarted = true;
    }

    private void stopUserIntention() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11220010)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11220010);
            return;
        }

        // isStarted is set by startUserIntention, so this stop returns here unless a start has
        // completed.
        if (!isStarted) {
            return;
        }
        isStarted = false;
        // The config is stopped by biz, the same key that start used through the builder's app
        // key.
        ArenaAbTestConfig.instance().stop(biz);

        // The reference is kept after disposal, so the next start calls dispose on this handle
        // once more before it is replaced.
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
