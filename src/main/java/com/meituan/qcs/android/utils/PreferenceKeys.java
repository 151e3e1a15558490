/*
 * Names the preference keys used across the app, grouped by feature: update prompts, splash first
 * run, advertising display dates, counts and cached images, the current order id, and debug or
 * mock switches. TestEnvUtils reads and writes TEST_FLIGHT_OPEN_KEY, TEST_KNB_OPEN_KEY and
 * HOST_DEBUG_KEY in the store from CoreStorage.getDebug.
 */
package com.meituan.qcs.android.utils;

public interface PreferenceKeys {

    /**
     * Keys for the update prompt: the stored version info and when the prompt was shown.
     */
    public interface UpdateKeys {
        String VERSION_INFO_KEY = "update_version_info";

        String SHOW_TIME_KEY = "update_show_time";
    }

    /**
     * Flag key recording whether the splash is being shown for the first time.
     */
    public interface SplashKeys {
        String IS_FIRST_KEY = "splash_is_first";
    }

    /**
     * 广告
     */
    public interface AdvertiseKeys {
        String SHOW_DATE_KEY = "advertise_show_date";

        String SHOW_TIMES_KEY = "advertise_show_times";

        String CACHE_IMAGES_KEY = "advertise_cache_images";
    }

    /**
     * 订单信息数据
     */
    public interface OrderKeys {
        String ORDER_ID_KEY = "OrderMessageHandler_orderId";
    }

    /**
     * mock相关数据
     */
    public interface MockKeys {
        // mock服务是否打开
        String HOST_DEBUG_KEY = "enable_host_debug";

        // lx mock是否打开
        String LX_MOCK_KEY = "enable_lx_mock";

        // horn mock是否打开
        String HORN_MOCK_KEY = "enable_horn_mock";

        // horn debug是否打开
        String HORN_DEBUG_KEY = "enable_horn_debug";

        // 本地Mock协议入口的注册信息
        String MOCK_REGISTER_INFO_KEY = "qcsc_mock_register_info";

        // 测试环境发版开关
        String TEST_FLIGHT_OPEN_KEY = "test_flight_is_open";

        // KNB调试模式开关
        String TEST_KNB_OPEN_KEY = "test_knb_is_open";

        // 在线研发环境切换开关
        String TEST_ONLINE_RD_SWITCH_KEY = "test_online_rd_switch";

        // Alita Mock开关
        String TEST_ALITA_MOCK_KEY = "test_open_alita_mock";

        // Hide debug btn
        String HIDE_DEBUG_BTN_KEY = "enable_hide_debug_btn";

        // 打开/关闭 Charles抓包
        String MOCK_OPEN_CHARLES_KEY = "qcsc_mock_open_charles";

        //打开/关闭mmp debug debug/release
        String MMP_DEBUG_SWITCH_KEY = "qcsc_mmp_debug_switch";

        //切换mmp环境时的数据
        String MMP_CHANGE_ENV_DATA_KEY = "qcsc_mmp_change_env_req_data";
    }

}
