/*
 * Holds the remote payment_service configuration and turns it into preload decisions.
 * onValueChanged parses each JSON update into RemoteData. getDefaultValue returns a
 * PayComponentConfig whose methods read the current remoteData at call time, so instances already
 * handed out see later updates. For each request the option list is walked in order: a match-mode
 * option that fits is reported at once, and each earlier option is checked against cached flags,
 * where the first flag found wins through a shared AtomicBoolean. First-form flags come from
 * MemoryCache or, failing that, an asynchronous RenderCache read; second-form flags come from a
 * MsiFacade read.
 */
package com.meituan.android.cashier.component.config;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.component.cache.MemoryCache;
import com.meituan.android.cashier.component.cache.RenderCache;
import com.meituan.android.cashier.preorder.PaymentServiceHornConfig;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.pay.base.config.Config;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.base.utils.function.StringUtils;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.msi.MsiFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayComponentConfigManager implements Config<PayComponentConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shape of the remote JSON. Each boolean switch gates its own list; with the switch false or
     * the list absent, the matching preload method does nothing.
     */
    @Keep
    public static class RemoteData extends PaymentServiceHornConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enablePreRender")
        public boolean preloadEnabled;
        @SerializedName("preRenderOptions")
        public List<PayComponentConfig.PreloadOption> preloadOptions;

        @SerializedName("enablePreLoadV2")
        public boolean enablePreLoadV2;

        @SerializedName("preLoadOptionsV2")
        public List<PayComponentConfig.PreloadOptionV2> preLoadOptionsV2;

        @SerializedName("preLoadMetaInfo")
        public PaymentComponentMetaInfo preLoadMetaInfo;

        public boolean getEnablePreLoadV2() {
            return enablePreLoadV2;
        }

        public PaymentComponentMetaInfo getPreLoadMetaInfo() {
            return preLoadMetaInfo;
        }

        public List<PayComponentConfig.PreloadOptionV2> getPreLoadOptionsV2() {
            return preLoadOptionsV2;
        }
    }

    /**
     * Null until the first successful parse; each update replaces the whole object.
     */
    public RemoteData remoteData;

    @Override
    public String getKey() {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and its
        // result returned instead of running the body below; the same guard opens the other
        // methods in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12807691)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12807691);
        }
        return "payment_service";
    }

    @Override
    public Class<PayComponentConfig> getType2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10817919)) {
            return (Class<PayComponentConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10817919);
        }
        return PayComponentConfig.class;
    }

    @Override
    public PayComponentConfig getDefaultValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16529770)) {
            return (PayComponentConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16529770);
        }
        // Returns a new object on each call, but it holds no state of its own and reads the
        // manager's remoteData field on every call.
        return new PayComponentConfig() {
            @Override
            public void preload(String preCashierId, String preCashierScene, PreloadOptionCallback callback) {
                if (remoteData != null && remoteData.preloadEnabled && remoteData.preloadOptions != null) {
                    // Shared by the loop and every cache callback, so only the first cache hit is
                    // forwarded; a direct match sets it so that later asynchronous hits are
                    // ignored.
                    final AtomicBoolean done = new AtomicBoolean(false);
                    for (PayComponentConfig.PreloadOption option : remoteData.preloadOptions) {
                        // The loop stops at the first matching match-mode option, but options
                        // before it have already started their cache checks. For example, with the
                        // list [next A, match B] and B matching, A's cache check runs first, then
                        // B is reported and the loop ends.
                        if (matchPreloadOption(option, preCashierId, preCashierScene)) {
                            callback.onResult(option);
                            done.set(true);
                            break;
                        } else {
                            // Options that are not a direct match go to the cache check, which
                            // acts only on next-mode options, so options in any other mode have no
                            // effect here.
                            preloadOptionIfCached(option, preCashierId, preCashierScene, new PreloadOptionCallback() {
                                @Override
                                public void onResult(PreloadOption option1) {
                                    if (!done.getAndSet(true)) {
                                        callback.onResult(option1);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void preloadV2(String depType, String preCashierId, String preCashierScene, String componentName, PreloadOptionV2Callback callback) {
                // Same walk as preload, using the second-form switch, list and match rules;
                // depType is not consulted.
                if (remoteData != null && remoteData.getEnablePreLoadV2() && remoteData.getPreLoadOptionsV2() != null) {
                    final AtomicBoolean done = new AtomicBoolean(false);
                    for (PayComponentConfig.PreloadOptionV2 option : remoteData.getPreLoadOptionsV2()) {
                        if (matchPreloadOptionV2(option, preCashierId, preCashierScene, componentName)) {
                            callback.onResult(option);
                            done.set(true);
                            break;
                        } else {
                            preloadV2IfCached(option, preCashierId, preCashierScene, componentName, new PreloadOptionV2Callback() {
                                @Override
                                public void onResult(PreloadOptionV2 option1) {
                                    if (!done.getAndSet(true)) {
                                        callback.onResult(option);
                                    }
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public PaymentServiceHornConfig getHornConfig() {
                // Exposes the parsed RemoteData, or null before any successful update.
                return remoteData;
            }


        };
    }

    @Override
    public void onValueChanged(String s) {
        if (PatchProxy.isSupport(new Object[] { s }, this, changeQuickRedirect, 8765294)) {
            PatchProxy.accessDispatch(new Object[] { s }, this, changeQuickRedirect, 8765294);
            return;
        }
        // If parsing throws, the exception is reported under payment_service and remoteData keeps
        // its previous value.
        try {
            remoteData = GsonUtils2.fromJson3(s, RemoteData.class);
        } catch(Exception e) {
            ThrowableWrapper.wrap(e).reportWithTag("payment_service");
        }
    }

    public final boolean matchPreloadOption(PayComponentConfig.PreloadOption option, String preCashierId, String preCashierScene) {
        if (PatchProxy.isSupport(new Object[] { option, preCashierId, preCashierScene }, this, changeQuickRedirect, 8546672)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { option, preCashierId, preCashierScene }, this, changeQuickRedirect, 8546672);
        }
        // A null option or any mode other than match gives false; otherwise the result is
        // StringUtils.containsAny over matchList with the id and scene.
        return option != null && TextUtils.equals(option.activeMode, PayComponentConfig.MATCH_MODE)
                && StringUtils.containsAny(option.matchList, preCashierId, preCashierScene);
    }

    public final boolean matchPreloadOptionV2(PayComponentConfig.PreloadOptionV2 option, String preCashierId, String preCashierScene, String componentName) {
        if (PatchProxy.isSupport(new Object[] { option, preCashierId, preCashierScene, componentName }, this, changeQuickRedirect, 8862650)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { option, preCashierId, preCashierScene, componentName }, this, changeQuickRedirect, 8862650);
        }
        // The inputs are checked before the option, so an empty request field fails even when
        // option is null. Debug builds (per NeoInit.isDebug) throw IllegalArgumentException; other
        // builds log and return false.
        if (TextUtils.isEmpty(preCashierId) || TextUtils.isEmpty(preCashierScene) || TextUtils.isEmpty(componentName)) {
            if (NeoInit.isDebug()) {
                throw new IllegalArgumentException("preCashierId or preCashierScene or componentName is null or empty");
            } else {
                PayLogger.error("preCashierId or preCashierScene or componentName is null or empty", "PayComponentPreloadManagerV2");
                return false;
            }
        }

        // All three fields must be exactly equal; since equals is called on the request values, a
        // null field in the option just fails the match.
        return option != null && TextUtils.equals(option.activeMode, PayComponentConfig.MATCH_MODE) &&
                preCashierId.equals(option.preCashierId) &&
                preCashierScene.equals(option.preCashierScene) &&
                componentName.equals(option.componentName);
    }

    public final void preloadOptionIfCached(PayComponentConfig.PreloadOption option, String preCashierId, String preCashierScene, PayComponentConfig.PreloadOptionCallback callback) {
        if (PatchProxy.isSupport(new Object[] { option, preCashierId, preCashierScene, callback }, this, changeQuickRedirect, 13836025)) {
            PatchProxy.accessDispatch(new Object[] { option, preCashierId, preCashierScene, callback }, this, changeQuickRedirect, 13836025);
            return;
        }
        // Only next-mode options are eligible; all others return without calling back.
        if (option != null && TextUtils.equals(option.activeMode, PayComponentConfig.NEXT_MODE)) {
            final String key = "has_" + option.getBundleName();
            // A MemoryCache hit calls back synchronously, inside the caller's loop. A miss starts
            // a RenderCache read; a non-null result is stored in MemoryCache on the main thread
            // before the callback runs, so the next request for the same bundle hits memory. For
            // bundleName x, the key is has_x.
            if (MemoryCache.getInstance().get(key) != null) {
                callback.onResult(option);
            } else {
                RenderCache.readRenderData(key, new CacheResultCallback(this, callback, key, option));
            }
        }
    }

    public final void preloadV2IfCached(PayComponentConfig.PreloadOptionV2 option, String preCashierId, String preCashierScene, String componentName, PayComponentConfig.PreloadOptionV2Callback callback) {
        if (PatchProxy.isSupport(new Object[] { option, preCashierId, preCashierScene, componentName, callback }, this, changeQuickRedirect, 520426)) {
            PatchProxy.accessDispatch(new Object[] { option, preCashierId, preCashierScene, componentName, callback }, this, changeQuickRedirect, 520426);
            return;
        }
        if (option != null && TextUtils.equals(option.activeMode, PayComponentConfig.NEXT_MODE)) {
            final String key = "has_" + preCashierId + "_" + preCashierScene + "_" + componentName;
            // The flag key is has_<id>_<scene>_<component>, e.g. has_c1_s1_pay for id c1, scene s1
            // and component pay; this path has no asynchronous fallback.
            String ret = MsiFacade.getCipValueByGroup(key, null);
            // Only the exact string true counts; null, empty or any other value means no callback.
            if(!TextUtils.isEmpty(ret) && ret.equals("true")) {
                callback.onResult(option);
            }
        }
    }

}
