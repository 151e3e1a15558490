/*
 * Keeps two in-memory logs of login errors and steps as static string lists. recordCode,
 * recordInfo and recordError add an entry to the code list only while RecommendHelper reports a
 * recommended login. They then pass the same text to appendMessage, which adds it to the message
 * list only when LoginInfoProvider returns non-empty login info. Readers pick a list by log type:
 * getLogText joins it with underscores, getLastLog returns its newest entry, and clearLog empties
 * it. isKnownCode and isRecommendSystemError classify server result codes, and every method first
 * asks PatchProxy whether a patch replaces it.
 */
package com.meituan.passport.exception.babel;

import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.exception.skyeyemonitor.module.LoginInfoProvider;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登陆埋点日志收集
 */
public class BabelErrorLog {
    /**
     * Passed to every PatchProxy check in this class; a method whose number PatchProxy.isSupport
     * accepts forwards its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //短信登陆接口的错误码
    public static int
            CODE_BIZ_ERROR = 101300,//业务内部错误
            CODE_SMS_LIMIT = 101292,//"短信验证码超过发送次数上限"
            CODE_LOGIN_EXPIRED = 101301,//"请重新登录"
            CODE_TOKEN_INVALID = 101302,//"come again"
            CODE_SESSION_RESET = 101311,//"非登录状态下调用登录接口"或"SESSIONID重置"
            CODE_TIMEOUT = 101310,//"network timeout"
            CODE_NETWORK_ERROR = 101304,
            CODE_VERIFY_REQUIRED = 101308,//"需要yoda验证"
            CODE_ACCOUNT_LOCKED = 101309,//"设备被锁"
            CODE_RISK_CONTROL = 101307;//"设备被限制"
    /**
     * These code fields are not final, so isKnownCode compares against whatever values they hold
     * when it runs; it checks this one and each of the ten declared above.
     */
    public static int
            CODE_SERVER_BUSY = 101312;//"服务被降级不可用；""拦截器异常"

    /**
     * Selects a list in getLogList: LOG_TYPE_CODE gives recordedCodes, LOG_TYPE_MESSAGE gives
     * recordedMessages, and any other value, LOG_TYPE_NONE included, gives null. clearLog splits
     * differently: every value except LOG_TYPE_CODE clears the message list.
     */
    public static final int
            LOG_TYPE_NONE = 0,
            LOG_TYPE_CODE = 1,
            LOG_TYPE_MESSAGE = 2;

    public static final int MAX_LOG_SIZE = 100;
    public static final int MAX_LOG_TEXT = 128;

    /**
     * Entries in call order, mixing decimal codes from recordCode with free text from recordInfo
     * and recordError; getLastLog and getLogText read it and clearLog(LOG_TYPE_CODE) empties it.
     */
    public static final ArrayList<String> recordedCodes = new ArrayList<>();//日志列表
    /**
     * Receives the same text as the code list, but gated on login info rather than on recommended
     * login, so either list can hold entries the other lacks.
     */
    public static final ArrayList<String> recordedMessages = new ArrayList<>();//日志列表

    /**
     * Built with Arrays.asList, so the list has a fixed size: add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> ignoredCodes = Arrays.asList(
            101190,//规则集异常
            101157,//验证码过期失效
            101159,//该手机号注册账号数量超过限定数量
            101285,//绑定第三方帐号异常
            101320,//短信发送失败
            101155,//密码错误次数应不能超过5次
            101236,//款端接口调试前访问校验登陆态失败
            101299,//token失效需要重新登录
            121008//哨兵返回码

    );

    public static void appendMessage(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, 16682669)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, 16682669);
            return;
        }

        // Text is kept only while LoginInfoProvider returns non-empty login info, otherwise it is
        // dropped; this method takes no lock itself, but the record methods call it while holding
        // the class lock.
        if (!TextUtils.isEmpty(LoginInfoProvider.getLoginInfo())) {
            recordedMessages.add(log);
        }
    }

    /**
     * String.valueOf turns the code into its decimal text, so 101300 is stored as "101300"; the
     * message list gets it even when the code list is skipped.
     */
    public synchronized static void recordCode(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 14212947)) {
            PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 14212947);
            return;
        }

        if (RecommendHelper.getInstance().isRecommendLogin()) {
            recordedCodes.add(String.valueOf(code));
        }

        appendMessage(String.valueOf(code));
    }

    public synchronized static void recordInfo(String temp) {
        if (PatchProxy.isSupport(new Object[]{temp}, null, changeQuickRedirect, 4090882)) {
            PatchProxy.accessDispatch(new Object[]{temp}, null, changeQuickRedirect, 4090882);
            return;
        }

        if (RecommendHelper.getInstance().isRecommendLogin()) {
            recordedCodes.add(temp);
        }

        appendMessage(temp);
    }

    public synchronized static void recordError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 16226372)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 16226372);
            return;
        }

        if (RecommendHelper.getInstance().isRecommendLogin()) {
            recordedCodes.add(error);
        }

        appendMessage(error);
    }

    /**
     * Any logType other than LOG_TYPE_CODE, including LOG_TYPE_NONE, clears the message list.
     */
    public synchronized static void clearLog(int logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, 6157257)) {
            PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, 6157257);
            return;
        }

        if (logType == LOG_TYPE_CODE) {
            recordedCodes.clear();
        } else {
            recordedMessages.clear();
        }
    }

    public synchronized static String getLogText(int logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, 1139905)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, 1139905);
        }

        ArrayList<String> recordedLog = getLogList(logType);

        // An empty list gives the empty string rather than null.
        if (ArrayUtils.isEmpty(recordedLog)) return "";
        StringBuilder text = new StringBuilder();
        // Each entry is followed by an underscore and the trailing one is then removed, so
        // ["101300", "101309"] becomes "101300_101309".
        for (String log : recordedLog) {
            text.append(log).append("_");
        }
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
        return text.toString();
    }

    public synchronized static String getLastLog(int logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, 14227730)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, 14227730);
        }

        ArrayList<String> recordedLog = getLogList(logType);
        // An empty list gives ""; RecommendLoginMonitor treats that as nothing to report.
        if (ArrayUtils.isEmpty(recordedLog)) return "";
        return recordedLog.get(recordedLog.size() - 1);

    }

    /**
     * Returns the static list itself, not a copy, and takes no lock, so callers see and can change
     * the live log.
     */
    public static ArrayList<String> getLogList(int logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, 12227074)) {
            return (ArrayList<String>) PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, 12227074);
        }

        ArrayList<String> recordedLog = null;
        if (logType == LOG_TYPE_CODE) {
            recordedLog = recordedCodes;
        } else if (logType == LOG_TYPE_MESSAGE) {
            recordedLog = recordedMessages;
        }
        return recordedLog;
    }

    public static boolean isRecommendSystemError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, null, changeQuickRedirect, 8366457)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code, message}, null, changeQuickRedirect, 8366457);
        }

        // True only for code 101000 with a message containing "recommend.system.error"; the
        // emptiness check runs first, so a null message returns false instead of reaching
        // contains.
        return code == 101000 && !TextUtils.isEmpty(message) && message.contains("recommend.system.error");
    }

    public static boolean isKnownCode(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 7329330)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 7329330);
        }
        // True when the code equals any of the eleven CODE_ fields at call time; the ignoredCodes
        // list plays no part here.
        return code == CODE_BIZ_ERROR ||
                code == CODE_SERVER_BUSY ||
                code == CODE_LOGIN_EXPIRED ||
                code == CODE_TOKEN_INVALID ||
                code == CODE_SESSION_RESET ||
                code == CODE_NETWORK_ERROR ||
                code == CODE_TIMEOUT ||
                code == CODE_VERIFY_REQUIRED ||
                code == CODE_ACCOUNT_LOCKED ||
                code == CODE_RISK_CONTROL ||
                code == CODE_SMS_LIMIT;
    }
}
