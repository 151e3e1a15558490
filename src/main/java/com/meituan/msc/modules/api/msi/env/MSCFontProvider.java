/*
 * Resolves a font name to an Android Typeface for MSI. It walks from a weakly held AppEngine to
 * its multi-page container, then to the host activity's AssetManager, then to the engine's
 * font-face module, and hands these, with the launch info, to TypefaceUtils.loadTypeface. Any
 * missing link in that chain ends the lookup with null rather than an exception. Only a missing
 * container is logged.
 */
package com.meituan.msc.modules.api.msi.env;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.meituan.msc.common.utils.TypefaceUtils;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.provider.TypefaceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class MSCFontProvider implements TypefaceProvider {
    public static final String TAG = "MSCTypefaceProvider";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this provider does not keep the engine reachable; once the engine is
     * collected, getTypeface returns null.
     */
    public WeakReference<AppEngine> engineRef;

    public MSCFontProvider(AppEngine appEngine) {
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect = MSCFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13890280)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13890280);
            return;
        }
        this.engineRef = new WeakReference<>(appEngine);
    }

    @Override // com.meituan.msi.provider.TypefaceProvider
    public Typeface getTypeface(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9728552)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9728552);
        }
        AppEngine appEngine = this.engineRef.get();
        if (appEngine == null) {
            return null;
        }
        MultiPageContainer container = appEngine.getMultiPageContainer();
        if (container == null) {
            // A null container is treated as the app having exited, and it is the only failure in
            // this chain that gets logged.
            ReporterLogger.w(TAG, "getActivity,msc app exit");
            return null;
        }
        Activity activity = container.getHostActivity();
        // Both the activity and its AssetManager must be non-null for loading to go ahead;
        // otherwise the result is null without logging.
        if (activity == null || activity.getAssets() == null) {
            return null;
        } else {
            AssetManager assets = activity.getAssets();
            IFontfaceModule iFontfaceModule = appEngine.getModule(IFontfaceModule.class);
            if (iFontfaceModule == null) {
                return null;
            }
            // Only the font module is null-checked; the LaunchInfo module is passed on as
            // getModule returns it. The fourth argument is the constant 0 for every name.
            return TypefaceUtils.loadTypeface(appEngine.getModule(LaunchInfo.class), iFontfaceModule, str, 0, assets);
        }
    }
}
