/*
 * Holds the string keys, flag values, colours and base URLs for the hybrid cashier. They are
 * grouped into nested classes for configuration keys, Horn keys, URL parameters, base URLs and Neo
 * parameters. Nothing here computes anything; every member is a static field.
 */
package com.meituan.android.paycommon.lib.hybrid;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 常量类
 */
public final class CashierConstants {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * ActivityTracker writes the same text as a literal and does not read this field, so editing
	 * it leaves the tracker's output unchanged. Every static final String here is a compile-time
	 * constant that Java copies into each class reading it, so a changed value reaches those
	 * classes only when they are rebuilt.
	 */
	public static final String UNKNOWN_VALUE = "unknown";
	public static final String PLATFORM_ANDROID = "android";
	public static final String BIZ_HYBRID = "hybrid";
	/**
	 * Flags are the strings "1" and "0", not booleans or ints, so they must be compared with
	 * equals.
	 */
	public static final String VALUE_YES = "1";
	public static final String VALUE_NO = "0";

	public static final String BIZ_NAME = "hybrid_cashier";

	public static final String SDK_VERSION = "1.22.2";

	/**
	 * Android colour strings use #AARRGGBB, so the leading zero alpha makes this fully transparent
	 * whatever the colour bytes are.
	 */
	public static final String COLOR_TRANSPARENT = "#00000000";
	public static final String COLOR_GRAY = "#f4f4f4";
	/**
	 * An alias, so changing COLOR_GRAY also changes the page background.
	 */
	public static final String COLOR_PAGE_BACKGROUND = COLOR_GRAY;

	/**
	 * This is the four-letter text, not a null reference. It equals what String.valueOf returns
	 * for a null object.
	 */
	public static final String NULL_STRING = "null";
	/**
	 * This key and the two ACTION strings are not final, so code may reassign them at runtime.
	 * Readers get the current value rather than an inlined copy.
	 */
	public static String GLOBAL_OFFLINE_KEY = "global_offline_neo";
	

	public static String ACTION_LOAD_SUCCESS = "com.meituan.android.cashier.hybridcashier.loadState.success";
	public static String ACTION_LOAD_FAIL = "com.meituan.android.cashier.hybridcashier.loadState.fail";
	

	/**
	 * 动态化配置中使用的Key
	 *
	 */
	public static final class GlobalConfigKeys {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final String KEQING_CONFIG_ENTRY = "keqing_config_entry";
		public static final String GLOBAL_CONFIG_KEY = "hybrid_cashier_configurations_global_alone_android";

		public static final String CHANNEL = "channel";
		public static final String DEBUG = "debug";
		public static final String APP_VERSION = "app_version";
		public static final String OS = "os";
		public static final String OS_VERSION = "os_version";
		public static final String USER_ID = "user_id";
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_MODEL = "device_model";
		public static final String PACKAGE_NAME = "package_name";
		/**
		 * Same text as HornConfig.CONFIG_DEBUG. The two fields are independent, so editing one
		 * does not change the other.
		 */
		public static final String CONFIG_DEBUG_FLAG = "config_debug";
		public static final String DEVICE_LEVEL = "device_level";
		public static final String CHROME_VERSION = "chrome_version";
		public static final String CHROME_VERSION_CORE = "chrome_version_core";
		public static final String PROJECT_ID = "project_id";
		public static final String HYBRID_NET_TYPE = "hybrid_net_type";
		public static final String CLIENT_TYPE = "client_type";
		public static final String PAY_SDK_VERSION = "pay_sdk_version";
		/**
		 * Camel case, unlike DEVICE_MODEL above, so the two name different keys even though they
		 * look alike.
		 */
		public static final String DEVICE_MODEL_KEY = "deviceModel";
		public static final String HYBRID_USER_ID = "hybrid_user_id";

	}

	/**
	 * Horn相关的Key
	 *
	 */
	public static final class HornConfig {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final String HORN_NAME = "hybrid_cashier_horn_name";
		public static final String HORN_CHECK_DISABLED = "hybrid_cashier_horn_check_disabled";
		public static final String HORN_STRING = "hybrid_cashier_horn_string";
		public static final String CONFIG_DEBUG = "config_debug";
		/**
		 * DEBUG相关Key
		 */
		public static final String DEBUG_USE_HYBRID_CASHIER = "debug_use_hybrid_cashier";
		// 不使用Hybrid做debug
		public static final String DEBUG_NOT_HYBRID_CASHIER = "debug_not_hybrid_cashier";
		// 使用Horn做debug
		public static final String DEBUG_USE_HORN = "debug_use_horn";
		public static final String DEBUG_CASHIER_URL = "debug_cashier_url";
	}

	/**
	 * Hybrid打开URL所需要的参数
	 *
	 */
	public static final class CashierParams {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Several keys here have the same text as NeoParams fields; for example, TRADE_NO and
		 * NeoParams.TRADE_NO_KEY both hold "tradeno". They are separate fields, so a change must
		 * be made in both places to keep them equal.
		 */
		public static final String TRADE_NO = "tradeno";
		public static final String PAY_TOKEN = "pay_token";
		public static final String MERCHANT_NO = "merchant_no";
		public static final String GREY_FLAG = "grey_flag";
		public static final String CONFIG_UNIQUE_ID = "config_unique_id";
		public static final String EXT_PARAM = "ext_param";
		public static final String EXTRA_DATA = "extra_data";
		/**
		 * Camel case, unlike the other keys in this class. Key lookups are exact, so the spelling
		 * must match as written.
		 */
		public static final String CASHIER_SESSION_ID = "cashierSessionId";
		public static final String STAT_TIME = "stat_time";
		public static final String ENABLE_DATA_LOADER = "enable_data_loader";
		public static final String APP_SDK_VERSION = "app_hybrid_cashier_sdk_version";
		//收银台的统计埋点
		public static final String CIF = "cif";
		public static final String ALIPAY_HK_SUCCESS_URL = "alipay_hk_pay_success_url";
		public static final String EXTRA_STATICS = "extra_statics";
		public static final String HAS_TOUCHID = "has_touchid";
		// 支付SDK设备信息参数
		public static final String DEVICE_ROOTED = "device_rooted";
		public static final String DEVICE_INSTALL_APPS = "device_install_apps";
		public static final String DEVICE_UPSE_PAY_TYPE = "device_upse_pay_type";
		public static final String DEVICE_FINGERPRINT = "device_fingerprint";

		/**
		 * Same text as NeoParams.LAST_PAGE_KEY.
		 */
		public static final String LAST_RESUMED_PAGE = "last_resumed_page";
		public static final String HYBRID_UNIQUE_ID = "hybrid_cashier_unique_id";
		public static final String MEMBER_ID = "member_id";
		public static final String ZONE_USER_ID = "zone_user_id";
		public static final String HYBRID_DOWNGRADE = "hybrid_downgrade";
		public static final String HYBRID_USER_FLAG = "hybrid_user_flag";
		public static final String UPSE_PAY_STATUS = "upse_pay_status";
		public static final String UNIONFLASHPAY_STATUS = "unionflashpay_status";
		public static final String APP_DISPLAY_TYPE = "app_display_type";
		public static final String USE_NEW_CASHIER_CALLBACK = "use_new_cashier_callback";
	}

	public static final class Urls {

		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * None of the base URLs ends with a slash, while DISPATCHER_PATH starts with one. Joining
		 * a base and the path by plain concatenation therefore gives exactly one separator.
		 */
		public static final String PAY_BASE_URL = "https://pay.example";
		public static final String STABLE_PAY_URL = "https://stable-pay.st.example";
		public static final String NPAY_BASE_URL = "https://npay.example";

		public static final String STABLE_TEST_URL = "http://stable.pay.test.example";

		public static final String DISPATCHER_PATH = "/cashier/dispatcher";
	}

	public static final class NeoParams {

		public static ChangeQuickRedirect changeQuickRedirect;

		public static final String NB_CONTAINER = "nb_container";

		public static final String TRADE_NO_KEY = "tradeno";
		public static final String PAY_TOKEN_KEY = "pay_token";

		public static final String APP_DISPLAY_TYPE_KEY = "app_display_type";
		public static final String LAST_PAGE_KEY = "last_resumed_page";
		public static final String EXT_PARAM_KEY = "ext_param";
		public static final String EXTRA_STATICS_KEY = "extra_statics";
		public static final String EXTRA_DATA_KEY = "extra_data";
		public static final String MERCHANT_NO_KEY = "merchant_no";
		public static final String OUTER_BUSINESS_DATA = "outer_business_data";
		public static final String OUTER_BUSINESS_STATICS = "outer_business_statics";
		public static final String EXT_DIM_STAT = "ext_dim_stat";
		public static final String GUIDE_PLAN_INFOS = "guide_plan_infos";
		public static final String CIF_KEY = "cif";

		/**
		 * Plain "token", distinct from PAY_TOKEN_KEY.
		 */
		public static final String TOKEN = "token";
		public static final String NB_APP = "nb_app";
		public static final String NB_APP_VERSION = "nb_appversion";
		public static final String NB_UUID = "nb_uuid";
		public static final String NB_LOCATION = "nb_location";
		public static final String NB_CI = "nb_ci";
		public static final String NB_CHANNEL = "nb_channel";
		public static final String NB_PLATFORM = "nb_platform";
		public static final String NB_HYBRID_VERSION = "nb_hybrid_version";
		public static final String NB_DEVICE_ID = "nb_deviceid";
		public static final String NB_DEVICE_MODEL = "nb_device_model";
		public static final String NB_VERSION = "nb_version";
		/**
		 * Differs from TRADE_NO_KEY's "tradeno", so the two are separate keys.
		 */
		public static final String TRADE_NUMBER = "trade_number";
		public static final String NB_OS_VERSION = "nb_osversion";
		public static final String NB_FINGERPRINT = "nb_fingerprint";
		public static final String UPSEPAY_TYPE = "upsepay_type";
		/**
		 * Differs from CashierParams.DEVICE_ROOTED, as INSTALLED_APPS does from
		 * DEVICE_INSTALL_APPS. A value stored under one key is not found under the other.
		 */
		public static final String ROOTED = "rooted";
		public static final String INSTALLED_APPS = "installed_apps";
	}
}
