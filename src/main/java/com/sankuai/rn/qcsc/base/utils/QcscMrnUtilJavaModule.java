/*
 * Exposes a React Native module named "QcscMrnUtil" whose methods pass JavaScript callers values
 * that come mostly from the MrnUtilProvider held in mIMrnUtilProvider, with a few reading
 * configuration managers directly. Methods taking a Callback answer asynchronously through it,
 * while those marked isBlockingSynchronousMethod return their value straight to the JS thread.
 * Most methods first ask PatchProxy whether to dispatch elsewhere, and every method except getName
 * and getConstants then records its name with QcscTracer before doing its work. Several
 * JSON-bearing results are replaced by "{}" when the provider returns null or an empty string.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.config.BackupUrlConfigManager;
import com.meituan.android.qcsc.business.model.config.BackupUrlConfig;
import com.meituan.android.qcsc.business.mrn.utils.DefaultMrnUtilProvider;
import com.meituan.android.qcsc.business.mrn.utils.MrnUtilProvider;
import com.meituan.android.qcsc.business.util.ReleaseUtil;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.config.abtest.AbTestManager;
import com.meituan.android.qcsc.business.log.MrnLogger;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@Keep
public class QcscMrnUtilJavaModule extends QcscReactContextBaseJavaModule {

    /**
     * Used only as keys of the constants map handed to JavaScript, so renaming either string
     * changes what the JS side must read.
     */
    public static final String APP_TYPE_QCSC = "APP_TYPE_QCSC";
    public static final String APP_TYPE_GROUP = "APP_TYPE_GROUP";
    /**
     * Static and shared by all instances; it is the same handle passed to every
     * PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and non-final, so it can be swapped after construction; every bridge method reads it
     * at call time rather than caching the provider.
     */
    public MrnUtilProvider mIMrnUtilProvider;


    {
        // This instance initializer runs right after super(reactContext) returns, so the provider
        // is already set before any bridge method or getConstants can be reached.
        mIMrnUtilProvider = new DefaultMrnUtilProvider();
    }


    public QcscMrnUtilJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Besides being the name JavaScript looks the module up by, it prefixes every trace tag,
        // giving for example "QcscMrnUtil.getLxEnvInfo".
        return "QcscMrnUtil";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // A null pair yields an empty map, so JavaScript then sees neither APP_TYPE key; otherwise
        // first maps to APP_TYPE_QCSC and second to APP_TYPE_GROUP.
        Pair<String, String> appTypePair = mIMrnUtilProvider.getAppTypePair();
        Map<String, Object> cons = new HashMap<>();
        if (appTypePair != null) {
            cons.put(APP_TYPE_QCSC, appTypePair.first);
            cons.put(APP_TYPE_GROUP, appTypePair.second);
        }
        return cons;
    }

    @ReactMethod
    public void getLxEnvInfo(Callback callback) {
        // When isSupport reports true, the call and its arguments go to accessDispatch and the
        // body below is skipped entirely; the same pattern repeats in later methods.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "f9d3c66d014f5f5e1fbcf399cc601bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "f9d3c66d014f5f5e1fbcf399cc601bcb");
            return;
        }
        QcscTracer.trace(getName() + ".getLxEnvInfo");
        String downGradeLocationUrl = mIMrnUtilProvider.getLxEnvInfo();
        // Covers both null and "", so the callback never receives an empty value.
        if (TextUtils.isEmpty(downGradeLocationUrl)) {
            downGradeLocationUrl = "{}";
        }
        callback.invoke(downGradeLocationUrl);
    }

    /**
     * 获取FE地址
     */
    @ReactMethod
    public void buildFeUrl(String page, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{page, callback}, this, changeQuickRedirect, false, "55e06915811821f2744f0c2b574ac362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, callback}, this, changeQuickRedirect, false, "55e06915811821f2744f0c2b574ac362");
            return;
        }
        QcscTracer.trace(getName() + ".buildFeUrl");
        // mContext comes from the base class; the provider's result is forwarded unchanged, with
        // no empty-string default as other methods apply.
        String result = mIMrnUtilProvider.buildFeUrl(mContext, page);
        callback.invoke(result);
    }

    /**
     * 获取NativeUrl地址
     */
    @ReactMethod
    public void buildNativeUrl(String page, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{page, callback}, this, changeQuickRedirect, false, "9907ddbb847c1a059388c3d4e3f8b56d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, callback}, this, changeQuickRedirect, false, "9907ddbb847c1a059388c3d4e3f8b56d");
            return;
        }
        QcscTracer.trace(getName() + ".buildNativeUrl");
        String url = mIMrnUtilProvider.buildNativeUrl(page);
        callback.invoke(url);
    }

    @ReactMethod
    public void remoteConfig(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "bb13d76897beda34ff72be3e30499f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "bb13d76897beda34ff72be3e30499f63");
            return;
        }
        QcscTracer.trace(getName() + ".remoteConfig");
        // An empty or null config becomes "{}", matching getLxEnvInfo.
        String result = mIMrnUtilProvider.getRemoteConfig();
        if (TextUtils.isEmpty(result)) {
            result = "{}";
        }
        callback.invoke(result);
    }

    /**
     * Unlike its neighbours this method has no PatchProxy check; it runs synchronously on the JS
     * thread, so the provider call blocks the caller until it returns.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCitySettingConfig() {
        QcscTracer.trace(getName() + ".getCitySettingConfig");
        String result = mIMrnUtilProvider.getCitySettingConfig();
        return TextUtils.isEmpty(result) ? "{}" : result;
    }

    @ReactMethod
    public void openSysSettingPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "116579a7b015ef488c7dc93e5aebec1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "116579a7b015ef488c7dc93e5aebec1f");
            return;
        }
        QcscTracer.trace(getName() + ".openSysSettingPage");
        // No callback is taken, so JavaScript gets no result or error from this call.
        mIMrnUtilProvider.openSysSettingPage(mContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54d56b77fe5c8697552fe36510c7aa06", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54d56b77fe5c8697552fe36510c7aa06");
        }
        QcscTracer.trace(getName() + ".getAppType");
        return mIMrnUtilProvider.getAppType();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String appendFeUrlCommonParams(String url, boolean q) {
        // The boolean travels in the dispatch array boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{url, new Byte(q ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "19a1e6e594714c2c505a887dfabd1055", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(q ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "19a1e6e594714c2c505a887dfabd1055");
        }
        QcscTracer.trace(getName() + ".appendFeUrlCommonParams");
        return mIMrnUtilProvider.appendFeUrlCommonParams(mContext, url, q);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getMRNBackupUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "72f9e62fb4c9852028098b342e1e96d4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "72f9e62fb4c9852028098b342e1e96d4");
        }
        QcscTracer.trace(getName() + ".getMRNBackupUrl");
        BackupUrlConfig backupConfig = BackupUrlConfigManager.getInstance().getConfig();
        // Stays empty when there is no config or no backup path for url; otherwise it is the root
        // URL with the path appended directly, no separator added, so root R and path P give R+P.
        String result = "";
        if (backupConfig != null) {
            String backupPath = backupConfig.getBackupUrl(url);
            if (!TextUtils.isEmpty(backupPath)) {
                String baseUrl = ServerUtils.ServerUrls.getDacheRootUrl(mContext);
                result = baseUrl + backupPath;
            }
        }
        // Logged on every call, including misses, where the text ends in "backupUrl:" with nothing
        // after it.
        CarrierLog.log("qcs_mrn", "backup_url", "component:" + url + " backupUrl:" + result);
        return result;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5178213100e36bb8a15b368bff75584", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5178213100e36bb8a15b368bff75584");
        }
        QcscTracer.trace(getName() + ".isReleased");
        // Returns true only when ReleaseUtil reports a non-debug build.
        return !ReleaseUtil.isDebug();
    }

    @ReactMethod
    public void checkAndPreloadMrnWithFromPage(String fromPage) {
        if (PatchProxy.isSupport(new Object[]{fromPage}, this, changeQuickRedirect, false, "f9b437e868c1b275c49f1983f6ccfeca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fromPage}, this, changeQuickRedirect, false, "f9b437e868c1b275c49f1983f6ccfeca");
            return;
        }
        QcscTracer.trace(getName() + ".checkAndPreloadMrnWithFromPage");
        // The body records fromPage through MrnLogger under the "preloadMrn" tag after tracing.
        MrnLogger.log("preloadMrn", "checkAndPreloadMrnWithFromPage", "bridge checkAndPreloadMrnWithFromPage fromPage ==" + fromPage);
    }

    @ReactMethod
    public void saveBundleRelationshipCache(String fromPage, String toPage, String bundleName) {
        QcscTracer.trace(getName() + ".saveBundleRelationshipCache");
        // No PatchProxy check here; all three arguments are concatenated into one log line, and
        // nulls print as "null".
        MrnLogger.log("preloadMrn", "saveBundleRelationshipCache", "bridge saveBundleRelationshipCache fromPage ==" + fromPage + "  toPage ==  " + toPage + "  bundle ==  " + bundleName);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStrategy(String name, String defValue) {
        if (PatchProxy.isSupport(new Object[]{name, defValue}, this, changeQuickRedirect, false, "31df9bc34814e59a89dc58a98daf3598", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, defValue}, this, changeQuickRedirect, false, "31df9bc34814e59a89dc58a98daf3598");
        }
        QcscTracer.trace(getName() + ".getStrategy");
        String value = "";
        // The lookup is skipped when the context is missing or name is empty, leaving value empty
        // so defValue is used.
        if (getReactApplicationContext() != null && !TextUtils.isEmpty(name)) {
            AbTestManager manager = AbTestManager.getInstance(getReactApplicationContext());
            value = manager.getStrategy(name);
        }
        // An empty strategy also falls back, so a name with no strategy set returns defValue
        // unchanged, even if defValue is itself null.
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        }
        return value;
    }



}
