/*
 * Implements the debug-manager interface mostly by handing each call to a debug helper class. init
 * sets up dev support, debug initialization, BundleLocks.instance, DebugHostConfig.instance and
 * the debug setup, in that order. Host lookups and lock checks later read from those same
 * singletons. Preference-backed switches are read through the stored context. attachFmpView and
 * detachFmpView share state through fmpHelper.fmpView: attach stores the overlay there, and detach
 * acts only on what it finds there.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.devsupport.MRNDevSupportManagerImpl;
import com.meituan.android.mrn.common.PreferenceUtils;
import com.meituan.android.mrn.container.MRNContainerDelegate;
import com.meituan.android.mrn.debug.interfaces.IMRNDebugManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.FmpHelper;
import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseToolManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;

@Keep
public class MRNDebugManagerImpl implements IMRNDebugManager {
    /**
     * Used by the preference readers below, which fall back to fixed results when it is null.
     */
    public Context context;

    public MRNDebugManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * The order here is the order the helpers are set up; the host config and bundle locks used by
     * later calls are initialized in this sequence.
     */
    @Override
    public void init() {
        MRNDevSupportManagerImpl.enableMRNDevSupportManagerImpl();
        DebugInitializer.init(context);
        com.meituan.android.mrn.debug.MRNDebugManager.init(context);
        BundleLocks.instance.init(context);
        DebugHostConfig.instance.init(context);
        DebugSetup.init(context);
    }

    @Override
    public boolean isEnableGlobalBundleDebugHost(String jsBundle) {
        // Both parts must hold; the host config is consulted only when the bundle argument matches
        // the literal.
        return "".equals(jsBundle) && DebugHostConfig.instance.isGlobalDebugHostEnabled();
    }

    @Override
    public String getDebugServerHost(String bundleName) {
        return DebugHostConfig.instance.getDebugServerHost(bundleName);
    }

    @Override
    public String getDefaultDebugHost() {
        return DebugHostConfig.instance.getDefaultDebugHost();
    }

    /**
     * Returns null when there is no context, otherwise the stored preference or the given default
     * when nothing is stored.
     */
    @Override
    public String getServerComponentName() {
        if (context == null) {
            return null;
        }
        return PreferenceUtils.getString(context, "mrn_server_component", "");
    }

    /**
     * False both when there is no context and when the preference was never set, so engine reuse
     * stays on by default.
     */
    @Override
    public boolean disableEngineReuse() {
        if (context == null) {
            return false;
        }
        return PreferenceUtils.getBoolean(context, "mrn_disable_engine_reuse", false);
    }

    /**
     * An empty module or bundle name short-circuits to false. Otherwise a debug lock reported by
     * DebugUtils wins, and only then is the per-bundle lock table consulted.
     */
    @Override
    public boolean isDebugLocked(String moduleName, String bundleName) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        if (DebugUtils.isDebugLocked(moduleName, bundleName)) {
            return true;
        }
        return isBundleLocked(moduleName, bundleName);
    }

    /**
     * Unlike isDebugLocked, there is no empty-name guard here. Any Throwable from the lookup or
     * from isLocked is logged and reported as unlocked; for example, a null entry from get
     * surfaces as a NullPointerException and yields false.
     */
    @Override
    public boolean isBundleLocked(String moduleName, String bundleName) {
        boolean locked = false;
        try {
            locked = BundleLocks.instance.get(moduleName, bundleName).isLocked();
        } catch (Throwable throwable) {
            LogUtils.logError("", throwable);
        }
        return locked;
    }

    @Override
    public void openDebugKit(MRNContainerDelegate activity) {
        DebugKitController.open(activity);
    }

    @Override
    public void closeDebugKit(MRNContainerDelegate activity) {
        DebugKitController.close(activity);
    }

    @Override
    public void reportPageBundleInfoQA(com.facebook.react.ReactInstanceManager reactInstanceManager) {
        DebugUtils.reportPageBundleInfo(reactInstanceManager);
    }

    @Override
    public void startDebugPage(Context context) {
        DebugPageLauncher.start(context);
    }

    @Override
    public void jumpByUrl(final Context context, final Class<? extends Activity> activityClass,
                          final String url, final Map<String, Object> mapParams)
            throws JSONException, IOException {

        DebugPageLauncher.jumpByUrl(context, activityClass, url, mapParams);
    }

    @Override
    public void addDebug(Context context, Intent intent) {
        DebugUtils.addDebug(context, intent);
    }

    /**
     * Does nothing if either argument is null. The overlay is stored in fmpHelper.fmpView so that
     * detachFmpView can find it later. It is pinned top-left at wrap_content size on the window's
     * decor view so it floats over the page. Monitoring starts first, then the helper's start time
     * is copied into the overlay.
     */
    @Override
    public void attachFmpView(Activity activity, FmpHelper fmpHelper) {
        if (activity != null && fmpHelper != null) {
            MRNFmpDebugView fmpDebugView = new MRNFmpDebugView(activity);
            fmpHelper.fmpView = fmpDebugView;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            parent.addView(fmpDebugView, layoutParams);
            fmpDebugView.startMonitoring();
            fmpDebugView.setStartTime(fmpHelper.getStartTime());
        }
    }

    /**
     * Acts only on an overlay this class attached, checked by type. It resets the diagnose tool,
     * removes the view, resets its touch flag and clears the reference, so a second call returns
     * early.
     */
    @Override
    public void detachFmpView(Activity activity, FmpHelper fmpHelper) {
        if (activity == null || fmpHelper == null) {
            return;
        }
        if (!(fmpHelper.fmpView instanceof MRNFmpDebugView)) {
            return;
        }
        MRNFmpDebugView fmpDebugView = (MRNFmpDebugView) fmpHelper.fmpView;
        DiagnoseToolManager.getInstance().reset();
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        parent.removeView(fmpDebugView);
        fmpDebugView.resetTouchFlag();
        fmpHelper.fmpView = null;
    }

    /**
     * Calls the same loader as lockSpecifiedBundleR but discards the returned Observable.
     */
    @Override
    public void lockSpecifiedBundle(String moduleName, String bundleName, String version) {
        MRNTestUtils.loadBundle(moduleName, bundleName, version);
    }

    @Override
    public Observable<MRNBundle> lockSpecifiedBundleR(String moduleName, String bundleName, String version) {
        return MRNTestUtils.loadBundle(moduleName, bundleName, version);
    }
}
