/*
 * Keeps debug-only mock and proxy settings for the network stack as a process-wide singleton. A
 * scanned QR url is checked against MOCK_HOST and handed to NVAppMockManager for registration; on
 * success the full url is saved in debug storage. At startup, initMockIfEnabled turns on forced
 * tunnelling when the Charles flag is set, and otherwise re-applies the stored url. That stored
 * url is reduced to scheme and authority before use. clearMock and setCharlesEnabled change what
 * the next initMockIfEnabled call will do.
 */
package com.meituan.qcs.c.android.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVAppMockManager;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.MockInterceptor;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.sankuai.titans.StorageManager;

public final class QcscMockManager {

    private static final String CURRENT_REGISTER_URL = "qcsc_mock_register_info";
    private static final String OPEN_CHARLES = "qcsc_mock_open_charles";

    public static final String MOCK_HOST = "appmock.example";

    public static volatile QcscMockManager instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock stops two threads from both creating one.
     */
    public static QcscMockManager getInstance() {
        if (instance == null) {
            synchronized (QcscMockManager.class) {
                if (instance == null) {
                    instance = new QcscMockManager();
                }
            }
        }
        return instance;
    }

    public boolean isMockRegistered(Context context) {
        String url = CoreStorage.getDebug(context).getString(CURRENT_REGISTER_URL, null);
        // Registered means the saved url still parses to a non-empty base url, so a missing or
        // cleared entry counts as not registered.
        return !TextUtils.isEmpty(getMockUrl(url));
    }

    /**
     * Returns null for an empty url or when parsing throws, so callers only need to test for an
     * empty result.
     */
    public final String getMockUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                final Uri uri = Uri.parse(url);
                return buildBaseUrl(uri);
            } catch (Throwable throwable) {
                ErrorLogger.Instance.report(throwable, "com.meituan.qcs.c.android.network.QcscMockManager",
                        "com.meituan.qcs.c.android.network.QcscMockManager.getMockUrl(java.lang.String)");
                return null;
            }
        }
        return null;
    }

    /**
     * 处理AppMock注册二维码
     *
     * @param activity context
     * @param url      合法的AppMock注册url
     * @param callback 注册回调
     * @see NVAppMockManager
     */
    public boolean handleScanQrCode(final Activity activity, String url,
                                    final NVAppMockManager.RegisterCallback callback) {
        // A null or empty url is rejected at once, and the callback's failure method gets the same
        // message as the toast.
        if (TextUtils.isEmpty(url)) {
            showInvalidUrlError(activity, callback);
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            if (uri == null || !TextUtils.equals(uri.getHost(), MOCK_HOST)) {
                showInvalidUrlError(activity, callback);
                return false;
            }

            NVGlobal.setDebug(true);
            // Returning true only means the request was handed over; the outcome comes later
            // through the listener, and only its a() path saves the url.
            NVAppMockManager.a().d(uri.toString(), new NVAppMockManager.RegisterCallback() {
                @Override
                public void a() {
                    saveRegisterInfo(uri.toString());
                    ToastUtils.showText(activity, "注册Mock成功");
                    if (callback != null) {
                        callback.a();
                    }
                }

                @Override
                public void b(String errorMessage) {
                    ToastUtils.showText(activity, "注册Mock失败");
                    if (callback != null) {
                        callback.b(errorMessage);
                    }
                }
            });
            return true;
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.qcs.c.android.network.QcscMockManager",
                    "com.meituan.qcs.c.android.network.QcscMockManager.handleScanQrCode(android.app.Activity,java.lang.String,com.dianping.nvnetwork.NVAppMockManager$RegisterCallback)");
            showInvalidUrlError(activity, callback);
            return false;
        }
    }


    /**
     * Saves the full scanned url, not the base url; applyStoredMock and isMockRegistered reduce it
     * when reading.
     */
    public void saveRegisterInfo(String url) {
        CoreStorage.getDebug(QcscUtils.getAppContext()).putString(CURRENT_REGISTER_URL, url);
    }

    public final void showInvalidUrlError(final Activity activity, final NVAppMockManager.RegisterCallback callback) {
        if (callback != null) {
            callback.b("注册地址（URL）不对");
        }
        ToastUtils.showText(activity, "注册地址（URL）不对");
    }

    public void applyStoredMock(Context context) {
        // Only the scheme and authority of the saved url are passed on, not its path or query.
        final String mockUrl = getMockUrl(CoreStorage.getDebug(context).getString(CURRENT_REGISTER_URL, null));
        if (!TextUtils.isEmpty(mockUrl)) {
            NVGlobal.setDebug(true);
            NVAppMockManager.a().b(true);
            NVAppMockManager.a().e(mockUrl);
        }
    }

    public void enableForceTunnel() {
        NVGlobal.setDebug(true);
        NVGlobal.setForceTunnel(3);
    }

    public void clearMock(Context context) {
        // Overwriting the entry instead of removing it still makes isMockRegistered report false,
        // because getMockUrl returns null for an empty value.
        CoreStorage.getDebug(context).putString(CURRENT_REGISTER_URL, "");
        NVGlobal.setDebug(false);
        NVAppMockManager.a().b(false);
    }

    public RxInterceptor getInterceptor() {
        return MockInterceptor.getInstance();
    }

    public String getMockStatus(Context context) {
        if (isMockRegistered(context)) {
            return "MOCK ING";
        }
        return "未开启 MOCK";
    }

    public final String buildBaseUrl(Uri uri) {
        if (uri != null) {
            return uri.getScheme() + "://" + uri.getEncodedAuthority();
        }
        return null;
    }

    public boolean isCharlesEnabled(Context context) {
        return CoreStorage.getDebug(context).getBoolean(OPEN_CHARLES, false);
    }

    public void setCharlesEnabled(Context context, boolean enabled) {
        CoreStorage.getDebug(context).putBoolean(OPEN_CHARLES, enabled);
    }

    /**
     * Does nothing unless test flight is open; the Charles flag wins, so the stored mock is
     * applied only while that flag is off.
     */
    public void initMockIfEnabled(Context context) {
        if (!TestEnvUtils.isTestFlightOpen(context)) {
            return;
        }

        boolean openForceTunnel = isCharlesEnabled(context);
        if (openForceTunnel) {
            enableForceTunnel();
        } else {
            applyStoredMock(context);
        }
    }

    /**
     * Unlike applyStoredMock, the proxy string is passed on as given, and it is also written under
     * "set_proxy" to both the config hub and the Titans storage.
     */
    public void enableProxy(Context context, String proxy) {
        if (!TestEnvUtils.isTestFlightOpen(context)) {
            return;
        }
        NVGlobal.setDebug(true);
        NVAppMockManager.a().b(true);
        NVAppMockManager.a().e(proxy);
        com.sankuai.main.ConfigHubAccess.getInstance().getConfig().setValue("set_proxy", proxy);
        StorageManager.getInstance(context).setValue("set_proxy", proxy, 0);
    }

}
