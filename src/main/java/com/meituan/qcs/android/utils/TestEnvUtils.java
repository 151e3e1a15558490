/*
 * Turns test features on or off at startup, based on the distribution channel and a stored flag.
 * initTestEnvironment treats the build as test flight only when the channel is "test_flight" and
 * TEST_FLIGHT_OPEN_KEY is true in the debug store. In that case it starts the shake detector and
 * env switcher and applies enableTestSettings, while builds from any other channel have their
 * debug store cleared. Every setting lives in CoreStorage.getDebug(context), so resetPreferences
 * also erases the flag that isTestFlightOpen reads.
 */
package com.meituan.qcs.android.utils;

import static com.meituan.qcs.android.utils.PreferenceKeys.MockKeys.HOST_DEBUG_KEY;
import static com.meituan.qcs.android.utils.PreferenceKeys.MockKeys.TEST_FLIGHT_OPEN_KEY;
import static com.meituan.qcs.android.utils.PreferenceKeys.MockKeys.TEST_KNB_OPEN_KEY;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.c.android.ui.qa.ShakeDetector;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

/**
 * 测试环境相关工具类。
 */
public class TestEnvUtils {

    /**
     * 初始化测试环境。
     *
     * @param context {@link Context}。
     */
    public static void initTestEnvironment(Context context) {
        if (isTestFlightOpen(context)) {
            ShakeDetector.getInstance().start(context);
            TestEnvSwitcher.init(context);
            enableTestSettings(context);
        } else if (!isTestFlightChannel(context)) {
            // Reached only off the test_flight channel; on that channel with the flag off, the
            // debug store is left as it is.
            resetPreferences(context);
        }

        // The flag is read again after the branch above, so test mode reflects the store after any
        // reset.
        QcscUtils.setTestMode(isTestFlightOpen(context));
    }

    /**
     * 判断通用发版环境下测试功能是否打开。
     *
     * @param context {@link Context}。
     * @return 开关是否打开。
     */
    public static boolean isTestFlightOpen(Context context) {
        // Both must hold; a true flag on any other channel still counts as closed.
        return CoreStorage.getDebug(context).getBoolean(TEST_FLIGHT_OPEN_KEY, false)
                && isTestFlightChannel(context);
    }

    /**
     * 默认开启测试环境时需要做的Preference设置。
     *
     * @param context {@link Context}。
     */
    public static void enableTestSettings(Context context) {
        int storedEnvId = TestEnvSwitcher.loadStoredEnvId(context);
        AppEnvironment currentEnv = AppEnvironment.getCurrent();
        if (-1 == storedEnvId && currentEnv != AppEnvironment.TEST) {
            // 只有App当前环境非Test以及未存储过测试环境信息时才需要默认切换到Test线上环境
            TestEnvSwitcher.switchEnvById(context, 1002);
            // 刷新快捷入口环境显示文案
            CIPStorageCenter.instance(context, "qcsc",
                    2).setString("key_dev_one_key_switch_test_env_name", "Test\u73af\u5883");
        }

        // 城市列表使用测试城市数据
        boolean enableTestCity = CoreStorage.getDebug(context).getBoolean("enable_test_city", true);
        // Each read-then-write here uses true as the default, so a missing key is stored as true
        // while an explicit false is kept.
        CoreStorage.getDebug(context).putBoolean("enable_test_city", enableTestCity);
        // 打开KNB WebView调试
        boolean testKnbOpen = CoreStorage.getDebug(context).getBoolean(TEST_KNB_OPEN_KEY, true);
        CoreStorage.getDebug(context).putBoolean(TEST_KNB_OPEN_KEY, testKnbOpen);
        // KNB debug mode follows the stored value, so a stored false still turns it off.
        KNBWebManager.enableDebugMode(testKnbOpen);
        // 打开地图状态监控弹窗提示
        CoreStorage.getDebug(context).putBoolean("test_open_map_status_listen", true);

        boolean enableHostDebug = CoreStorage.getDebug(context).getBoolean(HOST_DEBUG_KEY, true);
        CoreStorage.getDebug(context).putBoolean(HOST_DEBUG_KEY, enableHostDebug);
    }

    /**
     * 默认开启TestFlight测试环境时需要做的Preference设置。
     *
     * @param context {@link Context}。
     */
    public static void enableTestFlightDefaults(Context context) {
        // 打开改造的测试环境开关
        CoreStorage.getDebug(context).putBoolean(TEST_FLIGHT_OPEN_KEY, true);
        // 城市列表使用测试城市数据
        CoreStorage.getDebug(context).putBoolean("enable_test_city", true);
        // 打开mock服务开关
        CoreStorage.getDebug(context).putBoolean(HOST_DEBUG_KEY, true);
    }

    /**
     * 重置偏好设置。
     *
     * @param context {@link Context}。
     */
    public static void resetPreferences(Context context) {
        // 清空所有偏好设置
        CoreStorage.getDebug(context).clearAll();
    }

    public static boolean isTestFlightChannel(Context context) {
        // The constant is the receiver, so a null channel gives false instead of throwing.
        return "test_flight".equals(ChannelUtils.getChannel(context));
    }

}
