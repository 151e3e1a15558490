/*
 * Holds string constants used as configuration keys. Two of them name whole configs, and their
 * values differ only in an ios_android versus android suffix. The rest name single entries, such
 * as app id, environment, uid, URL whitelist, switches, tracing, database use, message and session
 * repair, and connection downgrade.
 */
package com.sankuai.xm.base.hornconfig;

import com.meituan.robust.ChangeQuickRedirect;

public class HornConfigKeys  {

    /**
     * Public static and not final, unlike every other field here, so code outside the class can
     * assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_IOS_ANDROID = "mtdx_sdk_config_ios_android";
    public static final String CONFIG_ANDROID = "mtdx_sdk_config_android";

    public static final String APP_ID = "appid";
    public static final String ENV = "env";
    public static final String UID = "uid";
    public static final String SV = "sv";
    public static final String SVC = "svc";
    public static final String URL_WHITE_LIST = "url_white_list";
    /**
     * Its value ends in an underscore, unlike the other keys, so it is a prefix rather than a
     * whole key.
     */
    public static final String SHARK_SWITCH_PREFIX = "shark_switch_";
    public static final String HTTP_ENGINE = "http_engine";


    public static final String TRACE_RULE = "trace_rule";
    public static final String DB_USE_MEMORY = "db_use_memory";

    public static final String CLOSE_MESSAGE_REPAIR = "close_message_repair";
    public static final String OPEN_SESSION_LIST_REPAIR = "open_session_list_repair";


    public static final String KNB_NATIVE_REPORT_WHITELIST = "knb_native_report_whitelist";


    public static final String SESSION_CLEAN = "session_clean";

    public static final String ENABLE_PRE_REMOTE_SYNC = "enable_pre_remote_sync";

    /**
     * 是否链接降级
     */
    public static final String ENABLE_CONN_DOWNGRADE = "enable_conn_downgrade";
}
