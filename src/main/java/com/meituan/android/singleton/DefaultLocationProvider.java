/*
 * Extends LocateRequest so that location loaders get a default LoadConfig, with locationTimeout
 * "15000" and business_id "biz_default", whenever the caller gives none. createLoader and
 * createLoaderForBusiness always build a fresh config. createLoaderWithConfig and
 * createLoaderWithLooper build one only when the passed config is null, and otherwise pass the
 * caller's config through unchanged. Every override ends by calling the LocateRequest
 * implementation, so the actual loader creation stays in the parent class.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.android.privacy.locate.lifecycle.LocationLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 定位默认参数的提供者：未指定LoadConfig时使用默认的超时时间和业务ID
 */
public class DefaultLocationProvider extends LocateRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        Object[] args = {context, loadStrategy};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationProvider.changeQuickRedirect;
        // If PatchProxy.isSupport accepts these arguments for this method id, the loader comes
        // from PatchProxy.accessDispatch and the default config below is never built.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6574863)) {
            return (Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6574863);
        }
        // This method has no config parameter, so the defaults are always used. The call goes to
        // the parent's createLoaderWithConfig, not back through this class's override, so no
        // second null check runs.
        LoadConfig loadConfigImpl = new LoadConfigImpl();
        loadConfigImpl.set("locationTimeout", "15000");
        loadConfigImpl.set("business_id", "biz_default");
        return super.createLoaderWithConfig(context, loadStrategy, loadConfigImpl);
    }

    @Nullable
    @Override
    public Loader<MtLocation> createLoaderWithConfig(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        Object[] args = {context, loadStrategy, loadConfig};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2623415)) {
            return (Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2623415);
        }
        LoadConfig loadConfigImpl = null;
        // A non-null config is used as given, with no defaults merged into it; for example, a
        // config holding only a business_id gets no locationTimeout from here.
        if (loadConfig == null) {
            loadConfigImpl = new LoadConfigImpl();
            loadConfigImpl.set("locationTimeout", "15000");
            loadConfigImpl.set("business_id", "biz_default");
        } else {
            loadConfigImpl = loadConfig;
        }
        return super.createLoaderWithConfig(context, loadStrategy, loadConfigImpl);
    }

    @Nullable
    @Override
    public Loader<MtLocation> createLoaderWithLooper(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig, final Looper looper) {
        Object[] args = {context, loadStrategy, loadConfig, looper};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11618018)) {
            return (Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11618018);
        }
        LoadConfig loadConfigImpl = null;
        // Same null rule as createLoaderWithConfig; the looper is handed unchanged to the parent's
        // createLoaderWithLooper.
        if (loadConfig == null) {
            loadConfigImpl = new LoadConfigImpl();
            loadConfigImpl.set("locationTimeout", "15000");
            loadConfigImpl.set("business_id", "biz_default");
        } else {
            loadConfigImpl = loadConfig;
        }
        return super.createLoaderWithLooper(context, loadStrategy, loadConfigImpl, looper);
    }

    @Nullable
    @Override
    public Loader<MtLocation> createLoaderForBusiness(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, String extras) {
        Object[] args = {context, loadStrategy, extras};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7438707)) {
            return (Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7438707);
        }
        LoadConfig loadConfigImpl = null;
        loadConfigImpl = new LoadConfigImpl();
        loadConfigImpl.set("locationTimeout", "15000");
        loadConfigImpl.set("business_id", "biz_default");
        // extras is written under the business_id key after the default value, so the caller's
        // business tag is the later write; a null extras is passed to set as is.
        loadConfigImpl.set("business_id", extras);
        return super.createLoaderWithConfig(context, loadStrategy, loadConfigImpl);
    }

    /**
     * All three arguments go straight to the LocateRequest constructor; the class keeps no state
     * of its own.
     */
    public DefaultLocationProvider(String onePrivacyContract, MasterLocator masterLocator, LocationLifecycleManager oneMTLocationLifecycleManager) {
        super(onePrivacyContract, masterLocator, oneMTLocationLifecycleManager);
        Object[] args = {onePrivacyContract, masterLocator, oneMTLocationLifecycleManager};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6835915)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6835915);
        }
    }


}
