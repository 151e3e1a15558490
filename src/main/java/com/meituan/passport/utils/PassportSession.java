package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.singleton.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in session that passport's reports describe: the names of the sign-in ways as the
 * reports show them, and the kinds of sign-in page.
 */
public class PassportSession {

    public static final int PAGE_TYPE_SMS = 1;
    public static final int PAGE_TYPE_PASSWORD = 2;
    public static final int PAGE_TYPE_ONE_KEY = 3;
    public static final int PAGE_TYPE_SINGLE_RECOMMEND = 4;
    /** The page id of the recommended account's sign-in page. */
    public static final String PAGE_CID = "c_01clrpum";
    /** The page id of the page of several recommended accounts. */
    public static final String PAGE_RECOMMEND = "c_group_e84oft53";

    private static final String[][] LOGIN_TYPE_NAMES = {
            {"dynamic", "短信-语音验证码登录"},
            {"account", "账号密码登录"},
            {"china_mobile", "中国移动一键登录"},
            {"china_tele", "中国电信一键登录"},
            {"china_unicom", "中国联通一键登录"},
            {"password_free", "免密登录"},
            {"weixin", "微信登录"},
            {"tencent", "QQ登录"},
    };

    private static final PassportSession INSTANCE = new PassportSession();

    public static PassportSession getInstance() {
        return INSTANCE;
    }

    /**
     * The name of a sign-in way ("dynamic", "weixin", ...) as the reports show it; an unknown way
     * keeps its key.
     */
    public String getLoginTypeName(String loginType) {
        for (String[] pair : LOGIN_TYPE_NAMES) {
            if (TextUtils.equals(pair[0], loginType)) {
                return pair[1];
            }
        }
        return loginType;
    }

    /**
     * The key of a sign-in way given by its key or by its name.
     */
    public String getLoginTypeKey(String loginType) {
        for (String[] pair : LOGIN_TYPE_NAMES) {
            if (TextUtils.equals(pair[1], loginType)) {
                return pair[0];
            }
        }
        return loginType;
    }

    /**
     * The name of the channel of a recommended account (the channel names of
     * RecommendUserManager.getChannelName).
     */
    public String getChannelCnName(String channelName) {
        return getLoginTypeName(channelName);
    }

    /**
     * The result of a sign-in of that way and action ("login", "signup"): 1 when it succeeded,
     * else the server's error code.
     */
    public void reportLoginResult(Activity activity, String loginType, String action, int code) {
        LoginTracker.getInstance().trackLoginResult(activity, code, loginType, action);
    }

    /**
     * The server's code of a sign-in of that way and action.
     */
    public void reportLoginResultCode(Activity activity, int code, String loginType, String action) {
        LoginTracker.getInstance().trackLoginCode(activity, loginType, action, code);
    }

    /**
     * The sign-in way of the screen and the server's code that started it (the bind pages').
     */
    public void recordLoginType(Activity activity, String loginType, String action, int code) {
        viewLoginCode(activity, "b_passport_login_type_record", loginType, action, code);
    }

    /**
     * The human risk check of a sign-in of that way and action: the server's code that started it,
     * then 1 when it passed or the check's error code.
     */
    public void reportFirstYodaVerify(Activity activity, String loginType, String action, int code) {
        viewLoginCode(activity, "b_passport_first_yoda_verify", loginType, action, code);
    }

    /**
     * The account's risk check of a sign-in of that way, coded as the human one's.
     */
    public void reportSecondYodaVerify(Activity activity, String loginType, int code) {
        viewLoginCode(activity, "b_passport_second_yoda_verify", loginType, null, code);
    }

    public void recordPage(String loginTypeName, String cid) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelView(null, "b_passport_page_record", values(loginTypeName, null), cid);
    }

    public void reportPageShow(String loginTypeName, String cid) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelView(null, "b_passport_page_show", values(loginTypeName, null), cid);
    }

    public void recordClick(Context context, String loginTypeName) {
        click(context, "b_passport_get_code_click", values(loginTypeName, null));
    }

    /**
     * The bind button clicked: 1 when the bind goes on, 0 when the agreement was not given.
     */
    public void reportBindButtonClick(Context context, String loginTypeName, int result) {
        Map<String, Object> values = values(loginTypeName, null);
        values.put("result", result);
        click(context, "b_passport_bind_button_click", values);
    }

    public void reportOtherPhoneClick(Context context, String loginTypeName) {
        click(context, "b_passport_bind_other_phone_click", values(loginTypeName, null));
    }

    public void reportPrivacyDialogShow(Context context, String loginTypeName) {
        view(context, "b_passport_privacy_dialog_show", values(loginTypeName, null));
    }

    public void reportPrivacyDialogClick(Context context, String loginTypeName, String button) {
        click(context, "b_passport_privacy_dialog_click", values(loginTypeName, button));
    }

    public void reportDialogShow(Context context, String loginTypeName) {
        view(context, "b_passport_bind_dialog_show", values(loginTypeName, null));
    }

    public void reportDialogButtonClick(Context context, String loginTypeName, String button) {
        click(context, "b_passport_bind_dialog_click", values(loginTypeName, button));
    }

    /**
     * The dialog that asks to stay on a bind page (its page type named).
     */
    public void reportRetainDialogShow(Context context, String loginTypeName, Object pageType) {
        Map<String, Object> values = values(loginTypeName, null);
        values.put("page", String.valueOf(pageType));
        view(context, "b_passport_retain_dialog_show", values);
    }

    public void reportRetainDialogClick(Context context, String loginTypeName, String button, Object pageType) {
        Map<String, Object> values = values(loginTypeName, button);
        values.put("page", String.valueOf(pageType));
        click(context, "b_passport_retain_dialog_click", values);
    }

    /**
     * A sign-in of that way and action failed with the server's code.
     */
    public void reportLoginFailure(Activity activity, String loginType, String action, int code) {
        viewLoginCode(activity, "b_passport_login_failure", loginType, action, code);
    }

    private static void viewLoginCode(Activity activity, String bid, String loginType, String action, int code) {
        Map<String, Object> values = new HashMap<>();
        values.put("login_type", loginType);
        values.put("action", action);
        values.put("code", code);
        view(activity, bid, values);
    }

    /**
     * The SIM state (TelephonyManager.SIM_STATE_*), or -1 without a telephony service.
     */
    public int getSimState() {
        Context context = ContextSingleton.getContext();
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? -1 : manager.getSimState();
    }

    private static Map<String, Object> values(String loginTypeName, String button) {
        Map<String, Object> values = new HashMap<>();
        values.put("login_type", loginTypeName);
        if (button != null) {
            values.put("button_name", button);
        }
        return values;
    }

    private static String pageInfoKey(Context context) {
        return context instanceof Activity ? AppUtil.generatePageInfoKey(context) : null;
    }

    private static void click(Context context, String bid, Map<String, Object> values) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelClick(pageInfoKey(context), bid, values, null);
    }

    private static void view(Context context, String bid, Map<String, Object> values) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelView(pageInfoKey(context), bid, values, null);
    }

    public void reportGetCodeClick(Context context, String loginTypeName) {
        click(context, "b_passport_bind_get_code_click", values(loginTypeName, null));
    }

    /**
     * The first character typed in the phone field.
     */
    public void reportMobileInput(Activity activity, Map<String, Object> values) {
        click(activity, "b_passport_mobile_input", values);
    }

    public void reportPageView(String loginTypeName, String cid) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelView(null, "b_passport_page_view", values(loginTypeName, null), cid);
    }

    public void reportCountryCodeClick(android.support.v4.app.Fragment fragment, String cid) {
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelClick(
                fragment.getActivity() == null ? null : AppUtil.generatePageInfoKey(fragment.getActivity()),
                "b_passport_country_code_click", null, cid);
    }

    /**
     * The page of the sign-in screen on show, as the reports name it.
     */
    public static volatile String currentPage = "";

    /**
     * The agreement box ticked ("勾选") or cleared ("取消") on a page of that sign-in way.
     */
    public void reportAgreementCheck(Activity activity, String state, String loginType) {
        click(activity, "b_passport_agreement_check", values(getLoginTypeName(loginType), state));
    }

    /**
     * The sign-in button clicked on a page of that sign-in way, with the agreement given or not.
     */
    public void reportLoginClick(Activity activity, boolean agreed, String loginType) {
        Map<String, Object> values = values(getLoginTypeName(loginType), null);
        values.put("agreed", agreed ? 1 : 0);
        click(activity, "b_passport_login_click", values);
    }

    private volatile String pageCid;
    private volatile String pageType;

    /**
     * The page a sign-in dialog was asked for ("cate_page") and where it was asked from ("type":
     * "H5" or "Native"), carried by the dialog's later reports.
     */
    public void setPageInfo(String cid, String type) {
        pageCid = cid;
        pageType = type;
    }

    /**
     * The privacy dialog of a one-tap page shown (agreed false) or agreed to (true), with the
     * operator's name.
     */
    public void reportPrivacyDialog(Activity activity, boolean agreed, String operatorName) {
        Map<String, Object> values = values(operatorName, null);
        values.put("agreed", agreed ? 1 : 0);
        click(activity, "b_passport_privacy_dialog", values);
    }

    /**
     * The operator sign-in dialog closed: 0 by its close button, 1 by the dialog itself, 2 by the
     * back key.
     */
    public void recordDismiss(Activity activity, int reason) {
        Map<String, Object> values = new HashMap<>();
        values.put("cate_page", pageCid);
        values.put("type", pageType);
        values.put("reason", reason);
        click(activity, "b_passport_operator_dialog_dismiss", values);
    }

    /**
     * The name of the one-tap sign-in of an operator code ("0" telecom, "1" mobile, "2" unicom) as
     * the reports show it; an unknown code keeps its value.
     */
    public String getOperatorReportType(String operatorCode) {
        if ("0".equals(operatorCode)) {
            return getLoginTypeName("china_tele");
        } else if ("1".equals(operatorCode)) {
            return getLoginTypeName("china_mobile");
        } else if ("2".equals(operatorCode)) {
            return getLoginTypeName("china_unicom");
        }
        return operatorCode;
    }

    /**
     * A sign-in page shown, with the operator code of its one-tap sign-in.
     */
    public void reportPageView(Activity activity, String page, int operatorType) {
        Map<String, Object> values = new HashMap<>();
        values.put("page_name", page);
        values.put("operator_type", operatorType);
        view(activity, "b_passport_login_page_view", values);
    }

    /**
     * A third-party authorization ended (1 given, -999 failed or cancelled), with the sign-in
     * way's name.
     */
    public void reportAuthorization(Activity activity, int code, String loginTypeName) {
        Map<String, Object> values = values(loginTypeName, null);
        values.put("code", code);
        view(activity, "b_passport_oauth_authorization", values);
    }

    /**
     * The button of a recommend dialog that the user chose (its words), as the sign-in way that
     * goes on.
     */
    public void saveChannel(Activity activity, String buttonText) {
        click(activity, "b_passport_recommend_dialog_channel", values(null, buttonText));
    }

    /**
     * A recommend dialog (the phone bound elsewhere) shown.
     */
    public void recordDialogShown(Activity activity) {
        view(activity, "b_passport_recommend_dialog_show", values(null, null));
    }

    /**
     * A bind or unlock web page of the recommend sign-in opened.
     */
    public void recordSessionStart(Activity activity) {
        view(activity, "b_passport_recommend_bind_page_start", values(null, null));
    }

    /**
     * The status the bind and unlock web pages are told to prefer; no page of the tree sets one,
     * so null.
     */
    public String getPreferStatus() {
        return null;
    }

    /**
     * A sign-in started on the recommend page ("login"), with its sign-in way.
     */
    public void reportLoginAction(Activity activity, String loginType, String action) {
        click(activity, "b_passport_login_action", values(getLoginTypeName(loginType), action));
    }

    /**
     * "Other account" clicked on the recommend page, from the page of several accounts or not.
     */
    public void reportSwitchAccount(Activity activity, boolean multiple) {
        Map<String, Object> values = new HashMap<>();
        values.put("multiple", multiple ? 1 : 0);
        click(activity, "b_passport_switch_account", values);
    }

    private volatile String sceneType;

    /**
     * The scene of the account identity page, carried by its page view; null when it is gone.
     */
    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneType() {
        return sceneType;
    }

    /**
     * The result of the account identity check of that sign-in way and action: the server's
     * code, 1 for "is me" accepted, 2 for a new account signed up.
     */
    public void reportIdentifyResult(Activity activity, String loginType, int code, String action) {
        viewLoginCode(activity, "b_passport_identify_result", getLoginTypeName(loginType), action, code);
    }

    /**
     * The answer on the account identity page: "是" (is me) or "否".
     */
    public void reportIdentifyAnswer(String answer, String loginType) {
        click(null, "b_passport_identify_answer", values(getLoginTypeName(loginType), answer));
    }

    public void reportRegisterPageView(Activity activity, String loginType) {
        view(activity, "b_passport_identify_register_view", values(getLoginTypeName(loginType), null));
    }

    public void reportRegisterButtonClick(Activity activity, String loginType) {
        click(activity, "b_passport_identify_register_click", values(getLoginTypeName(loginType), null));
    }

    /**
     * The result of a sign-up on the account identity page: 1 when it succeeded, else the code.
     */
    public void reportRegisterResult(Activity activity, String loginType, int code) {
        Map<String, Object> values = values(getLoginTypeName(loginType), null);
        values.put("code", code);
        view(activity, "b_passport_identify_register_result", values);
    }

    public void reportPropertyMessageConfirm(Activity activity, String loginType, int code) {
        identifyDialog(activity, "b_passport_property_message_confirm", loginType, code);
    }

    public void reportPropertyMessageCancel(Activity activity, String loginType, int code) {
        identifyDialog(activity, "b_passport_property_message_cancel", loginType, code);
    }

    public void reportPropertyMessageClose(Activity activity, String loginType, int code) {
        identifyDialog(activity, "b_passport_property_message_close", loginType, code);
    }

    /**
     * "Is me" accepted after the property message of that failure code was confirmed.
     */
    public void reportPropertyMessageSuccess(Activity activity, String loginType, int code) {
        identifyDialog(activity, "b_passport_property_message_success", loginType, code);
    }

    public void reportPropertyReasonConfirm(Activity activity, String loginType) {
        click(activity, "b_passport_property_reason_confirm", values(getLoginTypeName(loginType), null));
    }

    public void reportPropertyReasonCancel(Activity activity, String loginType) {
        click(activity, "b_passport_property_reason_cancel", values(getLoginTypeName(loginType), null));
    }

    public void reportPropertyReasonClose(Activity activity, String loginType) {
        click(activity, "b_passport_property_reason_close", values(getLoginTypeName(loginType), null));
    }

    public void reportSignUpConfirm(Activity activity, String loginType) {
        click(activity, "b_passport_sign_up_confirm", values(getLoginTypeName(loginType), null));
    }

    public void reportSignUpCancel(Activity activity, String loginType) {
        click(activity, "b_passport_sign_up_cancel", values(getLoginTypeName(loginType), null));
    }

    public void reportSignUpClose(Activity activity, String loginType) {
        click(activity, "b_passport_sign_up_close", values(getLoginTypeName(loginType), null));
    }

    private void identifyDialog(Activity activity, String bid, String loginType, int code) {
        Map<String, Object> values = values(getLoginTypeName(loginType), null);
        values.put("code", code);
        click(activity, bid, values);
    }

    /**
     * The server reset the sign-in session: the page info and scene the reports carry go.
     */
    public void resetSession(Activity activity) {
        pageCid = null;
        pageType = null;
        sceneType = null;
    }

    /**
     * The state of the latest token refresh (1 asked, 2 not needed, 3 new token, 4 failed), kept
     * in the preferences "passport_refresh_token" under "refresh_state".
     */
    public void recordRefreshState(Context context, int state) {
        if (context != null) {
            context.getSharedPreferences("passport_refresh_token", Context.MODE_PRIVATE).edit().putInt("refresh_state", state).apply();
        }
    }
}
