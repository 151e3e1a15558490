/*
 * Records login timing marks and user actions as analytics events, keeping all state in static
 * fields shared across the process. The recordT* methods store wall-clock timestamps, and a few of
 * them immediately report the gap from an earlier mark. recordT13 and recordT0 report the full
 * chain of intervals, and resetMetrics zeroes the marks for the next attempt. The event methods
 * build a HashMap of labels and pass it to reportEvent, which forwards it to
 * RaptorReporter.sendBabelLog. Most labels come from convertLoginPageType, PassportSession and
 * DeviceUtils.getDisplayType, plus the page-type fields that updatePageTypeFlags and
 * updateLoginPageTypeName keep current.
 */
package com.meituan.passport.exception.babel;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.UserCenter;
import com.meituan.passport.bindphone.BindPhoneOperatorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.LoginInfoProvider;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.passport.onekeylogin.OperatorConfig;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.standard.utils.RaptorReporter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PerformanceUtils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.RecommendHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 登录相关埋点上报类
 */
public class LoginBabelReporter {

    // =============================================================================================
    // 性能监控相关字段
    public static long t0Time = 0;
    /**
     * Each t*Time mark holds epoch milliseconds from System.currentTimeMillis, or a
     * caller-supplied time for t0 and t13. A value of 0 means "not recorded", and
     * reportPerformanceInterval silently drops any interval with a zero endpoint.
     */
    public static long t1Time = 0;
    public static long t2Time = 0;
    public static long t3Time = 0;
    public static long t4Time = 0;
    public static long t5Time = 0;
    public static long t6Time = 0;
    public static long t7Time = 0;
    public static long t8Time = 0;
    public static long t9Time = 0;
    public static long t10aTime = 0;
    public static long t10Time = 0;
    public static long t11Time = 0;
    public static long t12Time = 0;
    public static long t13Time = 0;
    public static long t11_1Time = 0;
    public static boolean isT11_1Reported = false; // T11_to_T11_1是否已经上报
    public static long t11_2Time = 0;
    public static long t12_1Time = 0;
    public static long t12_2Time = 0;
    public static long t12_3Time = 0;
    /**
     * Set by recordT7 and recordT10 respectively. recordT13 combines them as isT7Recorded &&
     * !isT10Recorded to flag the T1_to_T13 report as a loading-path report.
     */
    public static boolean isT7Recorded = false; // 标记t7Time是否已记录
    public static boolean isT10Recorded = false; // 标记t10Time是否已记录
    /**
     * These counters grow by one on every call of recordT11_1, recordT12_2 and recordT12_3
     * respectively. They are only sent inside the T0_to_T13 event, under the keys
     * t11_1_to_t11_2RepeatCount and the two t12 keys.
     */
    public static int t11_1RepeatCount = 0; // T11_1重复触发次数
    public static int t12_1RepeatCount = 0; // T12_1_to_T12_2重复触发次数
    public static int t12_2RepeatCount = 0; // T12_2_to_T12_3重复触发次数
    // =============================================================================================
    // 登录类型常量

    public static final String LOGIN_TYPE_NOT_SURE = "login.type.not.sure";
    // =============================================================================================
    // 事件名称常量
    //获取手机号事件
    public static final String GETPHONE_PROCESS_EVENT = "biz_passport_getphone_process";
    //选择国家编码事件
    public static final String CHOOSE_COUNTRY_CODE_EVENT = "biz_passport_choose_country_code";
    // 隐私协议弹窗事件
    public static final String PRIVACY_DIALOG_EVENT = "biz_passport_privacy_dialog";
    // 第一次识别出运营商事件
    public static final String FIRST_IDENTIFY_EVENT = "biz_passport_first_identify";
    // 第二次识别出运营商事件
    public static final String SECOND_IDENTIFY_EVENT = "biz_passport_second_identify";
    // 运营商二次放号事件
    public static final String OPERATOR_SECONDHAND_PHONENUM_EVENT = "biz_passport_operator_secondhand_phonenum";
    // 解冻解锁事件
    public static final String UNFREEZE_UNLOCK_EVENT = "biz_passport_unfreeze_unlock";
    //用户已风控被拒绝事件
    public static final String USER_RISK_DENY_EVENT = "biz_passport_user_has_risk_and_deny";
    // 获取运营商token事件
    public static final String GET_OPERATOR_TOKEN_EVENT = "biz_passport_get_operator_token";
    // 关闭/返回按钮事件
    public static final String CLOSE_AND_BACK_EVENT = "biz_passport_close_and_back_btn";
    // 登录按钮事件
    public static final String LOGIN_BTN_EVENT = "biz_passport_login_btn";
    // 切换登录方式事件
    public static final String SWITCH_LOGIN_TYPE_EVENT = "biz_passport_switch_login_type_btn";
    // 隐私协议勾选框链接按钮事件
    public static final String PRIVACY_CHECKBOX_LINK_BTN_EVENT = "biz_passport_privacy_checkbox_link_btn";
    // 文本变化事件
    public static final String EDITTEXT_BTN_EVENT = "biz_passport_edittext_btn";
    // 用户关注信息展示事件
    public static final String USER_KEY_MSG_SHOW_EVENT = "biz_passport_user_key_msg_show";
    // 推荐弹窗展示事件
    public static final String RECOMMEND_DIALOG_SHOW_EVENT = "biz_passport_recommend_dialog_show";
    // 推荐弹窗点击事件
    public static final String RECOMMEND_DIALOG_CLICK_EVENT = "biz_passport_recommend_dialog_click";
    // 重试获取验证码展示事件
    public static final String RETRY_GET_CODE_SHOW_EVENT = "biz_passport_retry_get_code_dialog_show";
    // 重试获取验证码点击事件
    public static final String RETRY_GET_CODE_CLICK_EVENT = "biz_passport_retry_get_code_dialog_click";
    // 三方登录绑定手机号按钮事件
    public static final String OAUTH_BIND_PHONE_BTN_EVENT = "biz_passport_oauth_bind_phone_btn";
    //登录鉴权异常事件
    public static final String AUTHENTICATION_EVENT = "biz_passport_authentication";


    // =============================================================================================
    // 页面类型标志
    public static int pageTypeFlags = 0;
    /**
     * The three bits are 1, 2 and 4, and updatePageTypeFlags ORs them into pageTypeFlags.
     * NORMAL_FLAG covers both the normal and the elderly display types, so getHaveShownPage
     * reports that bit with one combined label.
     */
    public static int NORMAL_FLAG = 1 << 0;   // 普通适老
    public static int POPUP_FLAG = 1 << 1;    // 弹窗
    public static int OUTER_FLAG = 1 << 2;    // 外投
    public static final String NORMAL_TYPE_NAME = "普通";
    public static final String ELDERLY_TYPE_NAME = "适老";
    public static final String NORMAL_ELDERLY_TYPE_NAME = "普通适老";
    public static final String POPUP_TYPE_NAME = "弹窗";
    public static final String OUTER_TYPE_NAME = "外投";
    public static final String NONE_TYPE_NAME = "没有";
    /**
     * Last type name chosen by updatePageTypeFlags. reportLoginPageViewTime compares it with
     * POPUP_TYPE_NAME to skip popup pages.
     */
    public static String pageType = "";
    /**
     * Set by updateLoginPageTypeName and copied into every performance-interval and page-view-time
     * event. It stays empty until that method maps a known page type.
     */
    public static String loginPageTypeName = "";
    public static long pageViewStartTime = 0; // 页面开始时间，用于避免同一页面重复上报

    // =============================================================================================
    /**
     * 上报用户关注信息展示事件
     * @param s 登录类型
     * @param currentPage "biz_passport_user_key_msg_show"事件上报的currentPage
     * @param k "biz_passport_user_key_msg_show"事件上报的keyMsg
     */
    public static void reportUserKeyMsgShow(String s,String currentPage,String k) {
        // The same map is passed as both the event params and the log params, a pattern every
        // reporter below follows.
        Map<String,Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(s));
        map.put("currentPage", currentPage);
        map.put("keyMsg",k);
        reportEvent(USER_KEY_MSG_SHOW_EVENT,map,1,map);
    }

    //====================== 性能监控相关方法 ======================

    public static void reportOauthBindPhoneBtn(String str, String str2, String str3) {
        // The first argument is the raw login type, which convertLoginPageType turns into a page
        // label. The other two arguments are copied into the map unchanged.
        String loginType = str;
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", str2);
        map.put("btnName", str3);
        reportEvent(OAUTH_BIND_PHONE_BTN_EVENT, map, 1L, map);
    }

    /**
     * loginType is sent as given. The page type is computed from PassportSession's key for it
     * rather than from the raw value.
     */
    public static void reportStartLogin(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", str);
        map.put("loginPageType", convertLoginPageType(PassportSession.getInstance().getLoginTypeKey(str)));
        reportEvent("biz_passport_start_login", map, 1L, map);
    }

    /**
     * Only "weixin" and "tencent" produce events. Each sends a module-show event and then a
     * login-button event with the exposure state; any other value reports nothing.
     */
    public static void reportThirdPartyExpose(String str) {
        String loginType = str;
        if (TextUtils.equals(loginType, "weixin")) {
            reportModuleShow("weixin");
            reportLoginBtn(loginType, "曝光");
            return;
        }
        if (TextUtils.equals(loginType, "tencent")) {
            reportModuleShow("tencent");
            reportLoginBtn(loginType, "曝光");
        }
    }

    public static void reportRecommendDialogClick(String str, String str2) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", str);
        map.put("btnName", str2);
        reportEvent(RECOMMEND_DIALOG_CLICK_EVENT, map, 1L, map);
    }

    /**
     * The view name is the only field sent. The event value is fixed at 1.
     */
    public static void reportRecommendDialogShow(String viewName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        reportEvent(RECOMMEND_DIALOG_SHOW_EVENT, map, 1L, map);
    }

    /**
     * recordT10 and recordT7 also set their flags, which feed the isLoading argument that
     * recordT13 computes.
     */
    public static void recordT10() {
        t10Time = System.currentTimeMillis();
        isT10Recorded = true;
    }

    public static void recordT1() {
        t1Time = System.currentTimeMillis();
    }

    public static void recordT2() {
        t2Time = System.currentTimeMillis();
    }

    public static void recordT9() {
        t9Time = System.currentTimeMillis();
    }

    public static void recordT8() {
        t8Time = System.currentTimeMillis();
    }

    public static void recordT7() {
        t7Time = System.currentTimeMillis();
        isT7Recorded = true;
    }

    public static void recordT6() {
        t6Time = System.currentTimeMillis();
    }

    /**
     * Marks the end of the flow and reports every interval from T1 to T13 in one pass. Each
     * reportInterval skips its pair when either mark is still 0, so steps that did not occur
     * simply produce no event. The enter time is supplied by the caller rather than read from the
     * clock.
     */
    public static void recordT13(long enterTime) {
        long t13Time1 = enterTime;
        t13Time = t13Time1;
        reportInterval("T1_to_T2", t1Time, t2Time);
        reportInterval("T2_to_T3", t2Time, t3Time);
        reportInterval("T3_to_T4", t3Time, t4Time);
        reportInterval("T4_to_T5", t4Time, t5Time);
        reportInterval("T5_to_T6", t5Time, t6Time);
        reportInterval("T6_to_T7", t6Time, t7Time);
        reportInterval("T7_to_T8", t7Time, t8Time);
        reportInterval("T8_to_T9", t8Time, t9Time);
        reportInterval("T8_to_T10a", t8Time, t10aTime);

        // T9 takes precedence over T10a as the start of the step into T10. For example, with t9 =
        // 0, t10a = 5000 and t10 = 5600, only T10a_to_T10 = 600 is reported.
        if (t9Time > 0) {
            reportInterval("T9_to_T10", t9Time, t10Time);
        } else if (t10aTime > 0) {
            reportInterval("T10a_to_T10", t10aTime, t10Time);
        }

        // When T10 was never recorded, the step into T11 is measured from T6 instead. This covers
        // flows that go from T6 straight to T11.
        if (t10Time > 0) {
            reportInterval("T10_to_T11", t10Time, t11Time);
        } else {
            reportInterval("T6_to_T11", t6Time, t11Time);
        }

        reportInterval("T11_to_T12", t11Time, t12Time);
        reportInterval("T12_to_T13", t12Time, t13Time);
        reportInterval("T12_3_to_T13", t12_3Time, t13Time);
        // Passes isLoading as true only when T7 was recorded and T10 was not.
        // reportPerformanceInterval writes that flag into the map only for the T0_to_T13 interval.
        reportPerformanceInterval("T1_to_T13", t1Time, t13Time, isT7Recorded && !isT10Recorded);

    }


    /**
     * Zeroes every timing mark, flag and repeat counter so the next login attempt starts clean.
     * pageTypeFlags, pageType, loginPageTypeName and pageViewStartTime are not touched here.
     */
    public static void resetMetrics() {
        t0Time = 0;
        t1Time = 0;
        t2Time = 0;
        t3Time = 0;
        t4Time = 0;
        t5Time = 0;
        t6Time = 0;
        t7Time = 0;
        t8Time = 0;
        t9Time = 0;
        t10aTime = 0;
        t10Time = 0;
        t11Time = 0;
        t12Time = 0;
        t13Time = 0;
        t11_1Time = 0;
        t11_2Time = 0;
        t12_1Time = 0;
        t12_2Time = 0;
        t12_3Time = 0;
        isT7Recorded = false;
        isT10Recorded = false;
        t11_1RepeatCount = 0;
        t12_1RepeatCount = 0;
        t12_2RepeatCount = 0;
        isT11_1Reported = false;
        LogUtils.d("PerformanceMetrics", "All performance metrics reset", null);
    }

    public static void recordT3() {
        t3Time = System.currentTimeMillis();
    }

    public static void recordT4() {
        t4Time = System.currentTimeMillis();
    }

    public static void recordT10a() {
        t10aTime = System.currentTimeMillis();
    }

    public static void recordT11() {
        t11Time = System.currentTimeMillis();
    }

    /**
     * Reports the gap from T11_2 as soon as T12 is stamped. If recordT11_2 has not run since the
     * last reset, t11_2Time is 0 and the interval is dropped.
     */
    public static void recordT12() {
        t12Time = System.currentTimeMillis();
        reportInterval("T11_2_to_T12", t11_2Time, t12Time);
    }

    /**
     * The repeat counter grows on every call. The T11_to_T11_1 gap is reported only on the first
     * call after resetMetrics, because isT11_1Reported blocks later calls until a reset.
     */
    public static void recordT11_1() {
        t11_1Time = System.currentTimeMillis();
        t11_1RepeatCount++;

        if (!isT11_1Reported) {
            reportInterval("T11_to_T11_1", t11Time, t11_1Time);
            isT11_1Reported = true;
        }
    }

    /**
     * Measured from the most recent T11_1, since each recordT11_1 call overwrites t11_1Time.
     */
    public static void recordT11_2() {
        t11_2Time = System.currentTimeMillis();
        reportInterval("T11_1_to_T11_2", t11_1Time, t11_2Time);
    }

    public static void recordT12_1() {
        t12_1Time = System.currentTimeMillis();
        reportInterval("T12_to_T12_1", t12Time, t12_1Time);
    }

    /**
     * Increments t12_1RepeatCount, not a counter named for T12_2. Each call reports the gap from
     * the latest T12_1.
     */
    public static void recordT12_2() {
        t12_2Time = System.currentTimeMillis();
        t12_1RepeatCount++;
        reportInterval("T12_1_to_T12_2", t12_1Time, t12_2Time);
    }

    /**
     * Increments t12_2RepeatCount and reports the gap from the latest T12_2. t12_3Time is later
     * used again by recordT13 for T12_3_to_T13.
     */
    public static void recordT12_3() {
        t12_3Time = System.currentTimeMillis();
        t12_2RepeatCount++;
        reportInterval("T12_2_to_T12_3", t12_2Time, t12_3Time);
    }

    public static void recordT5() {
        t5Time = System.currentTimeMillis();
    }

    /**
     * T0_to_T13 needs t13Time, so this has to run after recordT13, or that interval is skipped.
     * T0_to_T1 likewise needs recordT1 to have run.
     */
    public static void recordT0(long sendMsg) {
        t0Time = sendMsg;
        reportInterval("T0_to_T1", sendMsg, t1Time);
        reportInterval("T0_to_T13", t0Time, t13Time);
    }

    public static void reportInterval(String str, long j, long j2) {
        reportPerformanceInterval(str, j, j2, false);
    }

    /**
     * The event value is the raw difference endTime - startTime in milliseconds; for example,
     * start 1000 and end 4500 give 3500. The method does not check that end is after start, so
     * reversed marks produce a negative value.
     */
    public static void reportPerformanceInterval(String interval, long startTime, long endTime, boolean isLoading) {
        // The global switch is checked first, so nothing is logged or sent while reporting is
        // disabled.
        if (!PerformanceUtils.isPerformanceReportEnabled()) {
            return;
        }

        if (startTime <= 0 || endTime <= 0) {
            return;
        }

        long costTime = endTime - startTime;

        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("interval", interval);
        trackMap.put("loadingTime", PluginManager.getInstance().getLoadingConfig().getLoadingTime());
        trackMap.put("loginPageType", loginPageTypeName);
        // Only the end-to-end T0_to_T13 event carries the slow flags, isLoading and the repeat
        // counters. isNegative uses this interval's cost, while isQuiteNegative always uses
        // t13Time - t1Time. With t0 = 0 and t1 = 500, a t13 of 3200 gives isNegative true, since
        // 3200 >= 3000, and isQuiteNegative false, since 2700 < 3000.
        if ("T0_to_T13".equals(interval)) {
            boolean isNegative = costTime >= 3000;
            boolean isQuiteNegative = (t13Time - t1Time) >= 3000 ? true : false;
            trackMap.put("isNegative", isNegative);
            trackMap.put("isQuiteNegative", isQuiteNegative);
            trackMap.put("isLoadingReport", isLoading);
            trackMap.put("t11_1_to_t11_2RepeatCount", t11_1RepeatCount);
            trackMap.put("t12_1_to_t12_2RepeatCount", t12_1RepeatCount);
            trackMap.put("t12_2_to_t12_3RepeatCount", t12_2RepeatCount);
        }

        LogUtils.d("PerformanceMetrics", interval + " duration: " + costTime, null);

        reportEvent("passport_login_performance_interval", trackMap, costTime, trackMap);
    }

    //====================== 工具方法 ======================

    public static void updatePageTypeFlags() {
        // Maps the display type to a flag bit and a type name. Flags accumulate across calls, so
        // pageTypeFlags records every kind of page shown so far. Display type 1 (elderly) and 0
        // (normal) both set NORMAL_FLAG.
        int displayType = DeviceUtils.getDisplayType();
        switch (displayType) {
            case 1:
                pageTypeFlags |= NORMAL_FLAG;
                pageType = ELDERLY_TYPE_NAME;
                break;
            case 2:
                pageTypeFlags |= OUTER_FLAG;
                pageType = OUTER_TYPE_NAME;
                break;
            case 3:
                pageTypeFlags |= POPUP_FLAG;
                pageType = POPUP_TYPE_NAME;
                break;
            case 0:
                pageTypeFlags |= NORMAL_FLAG;
                pageType = NORMAL_TYPE_NAME;
                break;
            // Unknown display types still set NORMAL_FLAG but leave pageType at its previous
            // value.
            default:
                pageTypeFlags |= NORMAL_FLAG;
        }
    }

    /**
     * Picks the first non-empty label in this order: the bridge or popup name from
     * getLoginBridgeName, then the account-recommend label, then the display type (0, 2 or 1).
     * Anything else, including an exception from those lookups, falls through to "-999".
     */
    public static String convertLoginPageType(String str) {
        try {
            String recommendType = getLoginBridgeName(str);
            if (!TextUtils.isEmpty(recommendType)) {
                return recommendType;
            }

            String loginTypeName = getAccountRecommendType();
            if (!TextUtils.isEmpty(loginTypeName)) {
                return loginTypeName;
            }

            // 根据 displayType 处理
            int displayType = DeviceUtils.getDisplayType();
            if (displayType == 0) {
                return NORMAL_TYPE_NAME;
            } else if (displayType == 2) {
                return OUTER_TYPE_NAME;
            } else if (displayType == 1) {
                return ELDERLY_TYPE_NAME;

            }

        } catch (Exception e) {
            LogUtils.d("convertLoginPageType", e.getMessage(), "");
        }

        return "-999";     // 默认值
    }

    /**
     * A bridge or popup label wins first. Only the exact LOGIN_TYPE_NOT_SURE string then maps to
     * the login-page scene, and every other value, including null, gives "-999".
     */
    public static String convertLoginScene(String str) {
        String loginScene;
        String recommendType = getLoginBridgeName(str);
        if (!TextUtils.isEmpty(recommendType)) {
            return recommendType;
        }

        if (TextUtils.equals(LOGIN_TYPE_NOT_SURE, str)) {
            loginScene = "登录页面";

        } else {
            loginScene = "-999";
        }
        return loginScene;
    }

    /**
     * The bridge checks come first, so "wx_bridge", "qq_bridge" and "exchange_login" keep their
     * labels even on a popup page. The quick-SMS label applies only to "dynamic" when quick SMS
     * login is on and the display type is not 3. An empty result tells callers to try other rules.
     */
    public static String getLoginBridgeName(String str) {
        String loginType = str;
        // 处理微信与QQ登录桥
        if (TextUtils.equals("wx_bridge", loginType) || TextUtils.equals("qq_bridge", loginType)) {
            return "三方登录桥";
        }

        // 处理换登桥
        if (TextUtils.equals("exchange_login", loginType)) {
            return "换登桥";
        }
        if (DeviceUtils.getDisplayType() == 3) {
            return POPUP_TYPE_NAME;
        } else if (DynamicLoginFragment.isQuickSmsLogin() && TextUtils.equals("dynamic", loginType)) {
            return "快捷短信登录";
        }
        return "";     // 默认值
    }

    /**
     * Multi-account recommendation is checked before single-account. If both report true, the
     * multi label wins.
     */
    public static String getAccountRecommendType() {
        if (RecommendHelper.getInstance().isMultiAccountRecommend()) {
            return "多账号推荐";
        }

        if (RecommendHelper.getInstance().isSingleAccountRecommend()) {
            return "单账号推荐";
        }
        return "";     // 默认值
    }

    /**
     * 获取已显示的页面类型
     */
    public static String getHaveShownPage(int flags) {
        // A zero mask returns the "none" label instead of an empty string.
        if (flags == 0) {
            return NONE_TYPE_NAME;
        }

        // Builds the label by prefixing each present bit's name with "&" and then dropping the
        // first character. For example, flags 5 (NORMAL | OUTER) give "&普通适老&外投", which becomes
        // "普通适老&外投".
        String str = "";
        if ((NORMAL_FLAG & flags) != 0) {
            str += "&" + NORMAL_ELDERLY_TYPE_NAME;
        }
        if ((POPUP_FLAG & flags) != 0) {
            str += "&" + POPUP_TYPE_NAME;
        }
        if ((OUTER_FLAG & flags) != 0) {
            str += "&" + OUTER_TYPE_NAME;
        }

        // 去除多余的 &
        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            str = str.substring(1);
        }

        return str;
    }

    /**
     * Milliseconds elapsed since UserCenter recorded its init time. The prelogin-finish and
     * page-show events use it as their event value.
     */
    public static long getPassportInitDuration() {
        return System.currentTimeMillis() - UserCenter.getInstance(ContextSingleton.getContext()).getPassportInitTime();
    }

    public static String getViewTypeName(int i) {
        String viewTypeName;
        int viewType = i;
        // Only these three view-type codes have labels; any other code yields "-999".
        if (viewType == 101159) {
            viewTypeName = "二次放号";
        } else if (viewType == 101320) {
            viewTypeName = "确认二次放号";
        } else if (viewType == 101285) {
            viewTypeName = "确认注册";
        } else {
            viewTypeName = "-999";
        }
        return viewTypeName;
    }

    /**
     * The checks run in order: account-password fragment, then the two mobile-index fragments
     * (SMS/voice label), then operator binding, then the session's name for loginType. A null
     * fragment fails every instanceof check and gets the session name.
     */
    public static String getLoginModeName(String str, Fragment fragment) {
        String loginType = str;
        if (fragment instanceof AccountLoginFragment) {
            return "账号密码登录";
        }
        if (!(fragment instanceof MobileIndexFragment) && !(fragment instanceof OuterMobileIndexFragment)) {
            return fragment instanceof BindPhoneOperatorFragment ? "运营商绑定" : PassportSession.getInstance().getLoginTypeName(loginType);
        }
        return "短信-语音验证码登录";
    }

    /**
     * Always asks the session for the name first, then overrides it for operator-binding
     * fragments. A null fragment keeps the session name.
     */
    public static String getLoginTypeForFragment(String str, Fragment fragment) {
        String loginTypeName = PassportSession.getInstance().getLoginTypeName(str);
        if (fragment instanceof BindPhoneOperatorFragment) {
            loginTypeName = "运营商绑定";
        }
        return loginTypeName;
    }

    // 获取状态名称
    public static String getStateName(int state) {
        // Maps the states -1, 0, 1 and 2 to failure, start, success and cancel. Other values yield
        // "-999".
        if (state == -1) {
            return "失败";
        } else if (state == 0) {
            return "发起";
        } else if (state == 1) {
            return "成功";
        } else if (state == 2) {
            return "取消";
        } else {
            return "-999"; // 不存在的值
        }
    }

    //====================== 事件上报方法 ======================

    public static void reportModuleShow(String str) {
        String loginType = str;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportSession.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        reportEvent("biz_passport_module_show", map, 1L, map);
    }

    public static void reportLoginBtn(String str, String str2) {
        String loginType = str;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportSession.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", str2);
        reportEvent("biz_passport_login_btn", map, 1L, map);
    }

    /**
     * pageViewStartTime is updated before the popup check. A popup page therefore also consumes
     * its start time, and calling again with the same startTime stays silent.
     */
    public static void reportLoginPageViewTime(long startTime, boolean isLoading) {
        // 同一页面只上报一次
        if (pageViewStartTime == startTime) {
            return;
        }
        pageViewStartTime = startTime;
        // Refreshes pageType and the accumulated flags from the current display type before the
        // popup test reads them.
        updatePageTypeFlags();
        if (TextUtils.equals(POPUP_TYPE_NAME, pageType)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("loading", String.valueOf(isLoading));
        // Single-account recommendation overrides the display-based page type with the recommend
        // label.
        if (RecommendHelper.getInstance().isSingleAccountRecommend()) {
            map.put("pageType", "推荐");
        } else {
            map.put("pageType", pageType);
        }
        map.put("loginPageType", loginPageTypeName);
        // The event value is the time from startTime to now. isNegative is true at 3000 ms or
        // more, so a page that takes 3200 ms to report is flagged.
        long costTime = System.currentTimeMillis() - startTime;
        map.put("isNegative", costTime >= 3000);
        reportEvent("biz_passport_login_page_view_time", map, costTime, map);
    }

    public static void reportSwitchLoginType(String str, String str2) {
        String loginType = str;
        String btnName = str2;
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("btnName", btnName);
        reportEvent(SWITCH_LOGIN_TYPE_EVENT, map, 1L, map);
    }

    /**
     * The event value encodes success as 1 or 0. The whole report is skipped when the prelogin
     * switch disables get-phone reporting.
     */
    public static void reportGetPhoneProcess(boolean success, String networkType, String str3, boolean str4) {
        boolean z = success;
        String operatorType = networkType;
        String scene = str3;
        boolean isLogin = str4;
        if(PreloginHornUtils.isGetPhoneReportDisabled()){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        map.put("operatorType", operatorType);
        map.put("isLogin", isLogin ? 1 : 0);
        reportEvent(GETPHONE_PROCESS_EVENT, map, z ? 1L : 0L, map);
    }

    public static void reportCloseAndBack(String str, String str2, String str3) {
        String loginType = str;
        String btnName = str2;
        String currentPage = str3;
        Map<String, Object> map = new HashMap<>();
        // The literal "Loading" is passed straight through as the page type, skipping
        // convertLoginPageType.
        if (TextUtils.equals("Loading", loginType)) {
            map.put("loginPageType", "Loading");
        } else {
            map.put("loginPageType", convertLoginPageType(loginType));
        }
        map.put("state", btnName);
        map.put("currentPage", currentPage);
        reportEvent(CLOSE_AND_BACK_EVENT, map, 1L, map);
    }

    /**
     * The login type comes from LoginInfoProvider through buildBaseParams rather than from a
     * caller argument.
     */
    public static void reportFirstIdentify(int i) {
        int state = i;
        Map<String, Object> map = buildBaseParams();
        map.put("state", getStateName(state));
        reportEvent(FIRST_IDENTIFY_EVENT, map, 1L, map);
    }

    /**
     * The state label comes from getStateName, so an unknown state is sent as "-999".
     */
    public static void reportSecondIdentify(String str, int i) {
        int state = i;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportSession.getInstance().getLoginTypeName(str));
        map.put("loginPageType", convertLoginPageType(str));
        map.put("state", getStateName(state));
        reportEvent(SECOND_IDENTIFY_EVENT, map, 1L, map);
    }

    /**
     * currentPage holds the session's display name for the login type. State 0 means the click;
     * any other value means a selection that came back successfully.
     */
    public static void reportChooseCountryCode(String str, int i) {
        String loginType = str;
        int state = i;
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", PassportSession.getInstance().getLoginTypeName(loginType));
        map.put("state", state == 0 ? "点击" : "选择并成功返回");
        map.put("loginPageType", convertLoginPageType(loginType));
        reportEvent(CHOOSE_COUNTRY_CODE_EVENT, map, 1L, map);
    }

    /**
     * State 0 is the dialog exposure; any other value counts as a click on the agree button.
     */
    public static void reportPrivacyDialog(String str, int i, boolean z) {
        String loginType = str;
        int state = i;
        boolean isBindPhone = z;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportSession.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", state == 0 ? "曝光" : "点击同意按钮");
        map.put("isBindPhone", isBindPhone ? "是" : "否");
        reportEvent(PRIVACY_DIALOG_EVENT, map, 1L, map);
    }

    /**
     * isPrivacyDialog is sent as the "是"/"否" labels used elsewhere, not as a boolean.
     */
    public static void reportPrivacyCheckboxLinkBtn(String str, String str2, String str3, boolean z) {
        String loginType = str;
        String currentPage = str2;
        String btnName = str3;
        boolean isPrivacyDialog = z;
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", currentPage);
        map.put("btnName", btnName);
        map.put("isPrivacyDialog", isPrivacyDialog ? "是" : "否");
        reportEvent(PRIVACY_CHECKBOX_LINK_BTN_EVENT, map, 1L, map);
    }

    /**
     * The state and error fields are sent exactly as given; only the two login fields come from
     * buildBaseParams.
     */
    public static void reportOperatorToken(String str, String str2, String str3) {
        String state = str;
        String errorCode = str2;
        String errorMsg = str3;
        Map<String, Object> map = buildBaseParams();
        map.put("state", state);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        reportEvent(GET_OPERATOR_TOKEN_EVENT, map, 1L, map);
    }

    /**
     * The error code stays an int in the map, unlike reportAuthentication, which sends its code as
     * a string.
     */
    public static void reportUnfreezeUnlock(String str, int i) {
        String state = str;
        int errorCode = i;
        Map<String, Object> map = buildBaseParams();
        map.put("state", state);
        map.put("errorCode", errorCode);


        reportEvent(UNFREEZE_UNLOCK_EVENT, map, 1L, map);
    }

    /**
     * SMS and password pages share one label. Any page type not listed clears the name to empty,
     * which then appears empty in later performance and page-view events.
     */
    public static void updateLoginPageTypeName(int i) {
        int pageType = i;
        if (pageType == PassportSession.PAGE_TYPE_SMS || pageType == PassportSession.PAGE_TYPE_PASSWORD) {
            loginPageTypeName = "短信密码登录页面";
        } else if (pageType == PassportSession.PAGE_TYPE_ONE_KEY) {
            loginPageTypeName = "一键登录页面";
        } else if (pageType == PassportSession.PAGE_TYPE_SINGLE_RECOMMEND) {
            loginPageTypeName = "单账号推荐";
        } else {
            loginPageTypeName = "";
        }
    }

    /**
     * Only an ApiException whose code ApiExceptions treats as recoverable is reported. Other
     * throwables, and ApiExceptions with other codes, are ignored.
     */
    public static void reportRiskDeny(Throwable th) {
        Throwable e = th;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (ApiExceptions.isRecoverableCode(apiException)) {
                Map<String, Object> map = buildBaseParams();
                map.put("errorCode", apiException.code);
                reportEvent(USER_RISK_DENY_EVENT, map, 1L, map);
            }
        }
    }

    /**
     * The code is converted to a string before it goes into the map.
     */
    public static void reportAuthentication(String str, int i, String str2) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", str);
        map.put("code", String.valueOf(i));
        map.put("msg", str2);
        reportEvent(AUTHENTICATION_EVENT, map, 1L, map);
    }


    /**
     * The view type is translated by getViewTypeName, so any code outside its three known values
     * is sent as "-999".
     */
    public static void reportOperatorSecondhand(String str, String str2, int i) {
        String loginType = str;
        String state = str2;
        int viewType = i;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportSession.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", state);
        map.put("viewType", getViewTypeName(viewType));
        reportEvent(OPERATOR_SECONDHAND_PHONENUM_EVENT, map, 1L, map);
    }

    /**
     * isAutoSet is sent as a label, not a boolean.
     */
    public static void reportEditTextBtn(String str, String str2, String str3, boolean z) {
        String loginType = str;
        String currentPage = str2;
        String btnName = str3;
        boolean isAutoSet = z;
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", currentPage);
        map.put("btnName", btnName);
        map.put("isAutoSet", isAutoSet ? "是" : "否");
        reportEvent(EDITTEXT_BTN_EVENT, map, 1L, map);
    }

    public static void reportRetryGetCodeShow(String viewName) {
        Map<String, Object> map = new HashMap<>();
       map.put("viewName", viewName);
        reportEvent(RETRY_GET_CODE_SHOW_EVENT, map, 1L, map);
    }

    public static void reportRetryGetCodeClick(String viewName, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        map.put("btnName", btnName);
        reportEvent(RETRY_GET_CODE_CLICK_EVENT, map, 1L, map);
    }

    /**
     * haveShownPage reflects every page kind flagged so far, not just the current one. The event
     * value is the caller's cost time, and isNegative is set at 3000 ms or more.
     */
    public static void reportPreloginCostTime(String str, String str2, long j, boolean z) {
        String operator = str;
        String loginScene = str2;
        long costTime = j;
        boolean isPreloginSuccessful = z;

        Map<String, Object> map = new HashMap<>();
        map.put("operator", PreloginHornUtils.getOperatorName(operator));
        map.put("isPreloginSuccessful", String.valueOf(isPreloginSuccessful));
        map.put("haveShownPage", getHaveShownPage(pageTypeFlags));

        // Display types other than 0, 2 and 1, such as the popup type 3, leave the displayType key
        // out of the map.
        int displayType = DeviceUtils.getDisplayType();
        if (displayType == 0) {
            map.put("displayType", "普通");
        } else if (displayType == 2) {
            map.put("displayType", "外投");
        } else if (displayType == 1) {
            map.put("displayType", "适老");
        }

        map.put("sceneType", loginScene);
        map.put("loadingTime", PluginManager.getInstance().getLoadingConfig().getLoadingTime());
        boolean isNegative = costTime >= 3000;
        map.put("isNegative", isNegative);

        reportEvent("passportPreloginCostTime", map, costTime, map);
    }

    /**
     * The event value is the time since passport init, taken when this method runs.
     */
    public static void reportPreloginFinish(String operator) {
        Map<String,Object> map = new HashMap<>();
        map.put("operator",PreloginHornUtils.getOperatorName(operator));
        map.put("haveShownPage", getHaveShownPage(pageTypeFlags));
        reportEvent("passportPreloginSuccessFinishTime",map,getPassportInitDuration(),map);
    }

    public static void reportLoginPageShowTime(boolean isOneKeyLoginPage, String sortType) {

        Map<String,Object> map = new HashMap<>();
        String operator = "";

        // With no operator plugin, the operator type is an empty string, which is what gets passed
        // to getOperatorName.
        if(PluginManager.getInstance().getOperatorPlugin() != null){
            operator = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
        }else{
            operator = "";
        }
        map.put("operator",PreloginHornUtils.getOperatorName(operator));
        // The prelogin is reported as successful only when the status equals 64, and the result is
        // sent as the strings "true" or "false".
        map.put("isPreloginSuccessful",String.valueOf((ServiceLoaderUtils.getPreloginStatus() == 64)?true:false));
        map.put("isShowOneKeyLoginPage",String.valueOf(isOneKeyLoginPage));
        map.put("sortType",sortType);

        reportEvent("passportLoginPageShowTime",map,getPassportInitDuration(),map);
    }

    /**
     * The password-free type needs an operator plugin to be present. Operator types "0", "1" and
     * "2" map to the three carrier keys, and any other value reports nothing.
     */
    public static void reportPasswordFreeType(String str) {
        String loginType = str;
        if (TextUtils.equals(loginType, OAuthItem.PASSWORD_FREE.type) && PluginManager.getInstance().getOperatorPlugin()!= null) {
            String operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
            if (TextUtils.equals(operatorType, "0")) {
                reportLoginTypeWithSuffix("china_tele", "");
            } else if (TextUtils.equals(operatorType, "1")) {
                reportLoginTypeWithSuffix("china_mobile", "");
            } else if (TextUtils.equals(operatorType, "2")) {
                reportLoginTypeWithSuffix("china_unicom", "");
            }
        } else if (TextUtils.equals(loginType, OAuthItem.VERIFICATION_PASSWORD.type)) {
                reportLoginTypeWithSuffix("dynamic", "底部按钮");
            }
    }

    /**
     * The button name is the session's display name with the suffix appended, and the raw key is
     * used for the page type. An empty suffix sends the plain name.
     */
    public static void reportLoginTypeWithSuffix(String loginType, String suffix) {
        String str1 = loginType;
        String str2 = suffix;
        reportSwitchLoginType(str1, PassportSession.getInstance().getLoginTypeName(str1) + str2);
    }
    /**
     * The scene label comes from convertLoginScene, so any value other than the not-sure constant,
     * bridge types or a popup page becomes "-999".
     */
    public static void reportGlobalPage(String str, boolean show) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginScene", convertLoginScene(str));
        map.put("state", show ? "展示" : "关闭");
        reportEvent("biz_passport_global_page", map, 1L, map);
    }

    /**
     * Every reporter in this class funnels through here, and the non-blocking flag passed on is
     * always false.
     */
    public static void reportEvent(String event, Map<String, Object> params, double value, Map<String, Object> logParams) {
        RaptorReporter.sendBabelLog(event, params, value, logParams, false);
    }

    /**
     * Each call returns a new mutable map, so callers can add their own fields without affecting
     * other events.
     */
    public static Map<String, Object> buildBaseParams() {
        String type = LoginInfoProvider.getLoginType();
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", type);
        params.put("loginPageType", convertLoginPageType(PassportSession.getInstance().getLoginTypeKey(type)));
        return params;
    }

    /**
     * Sends "-999" as the login type. convertLoginPageType then labels it from the recommend state
     * or display type, or "-999" if neither matches.
     */
    public static void reportUnknownLoginType(String viewName, String currentPage) {
        reportCloseAndBack("-999", viewName, currentPage);
    }

    /**
     * What the privacy dialog of a page asks to agree to: the carrier of the terms and the
     * page's sign-in mode.
     */
    public static Map<String, Object> createAgreementInfo(String carrierKey, Fragment fragment) {
        // The carrier key is first turned into a channel by OperatorConfig, and that channel is
        // used as the login type for getLoginModeName.
        Map<String, Object> info = new HashMap<>();
        info.put("carrier", carrierKey);
        info.put("login_mode", getLoginModeName(OperatorConfig.getInstance(ContextSingleton.getContext()).getChannel(carrierKey), fragment));
        return info;
    }

    /**
     * Shares LOGIN_BTN_EVENT with reportLoginBtn but sends page and button fields instead of a
     * login-type name and state.
     */
    public static void reportButtonClick(String loginType, String currentPage, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", currentPage);
        map.put("btnName", btnName);
        reportEvent(LOGIN_BTN_EVENT, map, 1L, map);
    }

    /**
     * The page value is sent as the page type without going through convertLoginPageType.
     */
    public static void reportPageEnter(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", page);
        reportEvent("biz_passport_page_enter", map, 1L, map);
    }

    /**
     * The source is sent unchanged, while the scene goes through convertLoginScene.
     */
    public static void reportLoginActivity(String source, String scene) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginSource", source);
        map.put("loginScene", convertLoginScene(scene));
        reportEvent("biz_passport_login_activity", map, 1L, map);
    }
}
