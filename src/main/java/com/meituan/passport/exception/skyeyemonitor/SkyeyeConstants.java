/*
 * Holds the string names passport code uses when reporting to Skyeye: one biz name plus module and
 * action names for login, verification, ticket and other passport flows. Reporters pass these
 * values through as they are, so changing one changes what the reports carry.
 */
package com.meituan.passport.exception.skyeyemonitor;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * RestrictTo LIBRARY_GROUP makes lint flag any use from outside the library group that owns this
 * class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SkyeyeConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    // ---------------- biz -----------------
    public static final String BIZ_PASSPORT = "biz_passport";

    // ------------- module && action ---------------
    public static final String RECOMMEND_LOGIN = "recommend_login";//唤起
    /**
     * RecommendLoginMonitor uses RECOMMEND_LOGIN above as its module and builds its actions by
     * appending suffixes such as "_success" and "_failed" to it.
     */
    public static final String LOGIN_PROCESS = "login_process";//login_process
    public static final String WX_LOGIN_OAUTH = "wx_login_oauth";
    public static final String WX_LOGIN_UNBINDED_ONEKEY = "wx_login_unbinded_onekey";
    public static final String QQ_LOGIN_OAUTH = "qq_login_oauth";
    public static final String QQ_LOGIN_UNBINDED_ONEKEY = "qq_login_unbinded_onekey";

    public static final String IDENTIFY_VERIFICATION = "identify_verification";
    public static final String SECOND_VERIFICATION = "second_verification";

    public static final String OUTER_OPERATOR_SHOW = "outer_operator_show";

    public static final String PASSPORT_LOGOUT = "passport_logout";

    public static final String PASSPORT_OPERATOR_LOGIN_SWITCH = "passport_operator_login_switch";

    /**
     * Unlike most names here this value is camelCase, so it has to be matched exactly as written.
     */
    public static final String COULD_ONE_KEY_MODULE = "couldOneKeyModule";

    public static final String CHINAMOBILE_LOGIN_GET_MOBILE = "chinamobile_login_get_mobile";
    public static final String CHINATELECOM_LOGIN_GET_MOBILE = "chinatelecom_login_get_mobile";
    public static final String NEWCHINAUNICOM_LOGIN_GET_MOBILE = "newchinaunicom_login_get_mobile";

    public static final String REFRESH_TOKEN = "refresh_token";
    /**
     * TicketMonitor reports under this module, with actions changeLogin_getTicket_success and
     * changeLogin_getTicket_failed.
     */
    public static final String CHANGE_LOGIN_GET_TICKET = "changeLogin_getTicket";

    /**
     * TicketRequestMonitor's module; its actions append _success or _failed to this value.
     */
    public static final String CHANGE_LOGIN_REQUEST_TICKET = "changeLogin_requestTicket";
    public static final String POP_OPERATOR_LOGIN_DIALOG = "pop_operator_login_dialog";
    public static final String OAUTH_LOGIN_BINDED = "oauth_login_binded";
    public static final String OAUTH_BIND_THIRD = "oauth_bind_third";

    public static final String OAUTH_LOGIN_UNBINDED = "oauth_login_unbinded";

    public static final String FIRST_YODA_VERIFY = "first_yoda_verify";
    public static final String SECOND_YODA_VERIFY = "second_yoda_verify";

    public static final String CHANGE_PORTRAIT = "change_portrait";

    public static final String GET_OTHER_LOGIN_TYPE = "get_other_login_type";

    public static final String THIRD_LOGIN_UNBINDED_GET_MOBILE = "third_login_unbinded_get_mobile";

    public static final String FACE_LOGIN_APPLY = "face_login_apply";

    public static final String FACE_VERIFICATION = "face_verification";

    public static final String FACE_LOGIN = "face_login";


}
