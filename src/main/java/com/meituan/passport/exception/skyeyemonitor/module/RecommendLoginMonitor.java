/*
 * Reports how a recommended login ended, to both Skyeye and the Babel login reporter, using the
 * code log that BabelErrorLog builds up during the attempt. Success always sends a normal Skyeye
 * event and a Babel event with value 1.0. The three failure paths send only when the code log has
 * a last entry, reporting an error through SkyeyeReporter and a Babel event with value 0.0. All
 * four build their extra data with buildReportMap and end with setVoiceCodeLogin, which empties
 * the code log, so the map must be built first or its code and path would be empty.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.meituan.passport.utils.PassportSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RecommendLoginMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String RECOMMEND_LOGIN_BIZ = "biz_passport_recommend_login";
    /**
     * Only setVoiceCodeLogin writes it; getLoginTypeName reads it to choose the voice label over
     * the channel name.
     */
    public static boolean isVoiceCodeLogin = false;

    public static void reportSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4262761)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4262761);
            return;
        }

        // The action becomes "recommend_login_success"; this Skyeye event carries no extra map.
        String action = getModuleName() + "_success";
        com.sankuai.meituan.skyeye.library.core.SkyeyeManager.getMonitor().reportNormal(getBizName(), getModuleName(), action, null);

        Map<String, Object> map = buildReportMap(true);
        // The same map serves as both arguments; its code is "1" and its path is whatever the code
        // log held.
        LoginBabelReporter.reportEvent(RECOMMEND_LOGIN_BIZ, map, 1.0, map);
        setVoiceCodeLogin(false);
    }

    public static void reportDowngradeToCode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5367326)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5367326);
            return;
        }

        // Log type 1 is BabelErrorLog.LOG_TYPE_CODE; with no recorded code nothing is sent, and
        // the log and voice flag stay as they are.
        if (!TextUtils.isEmpty(BabelErrorLog.getLastLog(1))) {
            String action = getModuleName() + "_change_code";
            Map<String, Object> map = buildReportMap(false);
            // SkyeyeReporter may add is_recommend_login to this map, and that changed map then
            // goes to the Babel event as well.
            SkyeyeReporter.reportError(getBizName(), getModuleName(), action, "降级成验证码", map);
            LoginBabelReporter.reportEvent(RECOMMEND_LOGIN_BIZ, map, 0.0, map);
            // Clears the code log and marks the attempt as voice-code, so later reports label
            // loginType with the voice login name.
            setVoiceCodeLogin(true);
        }
    }

    public static void reportFailed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 185128)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 185128);
            return;
        }

        // Same gate as the downgrade report; after sending, the voice flag is set back to false.
        if (!TextUtils.isEmpty(BabelErrorLog.getLastLog(1))) {
            String action = getModuleName() + "_failed";
            Map<String, Object> map = buildReportMap(false);
            SkyeyeReporter.reportError(getBizName(), getModuleName(), action, "失败", map);
            LoginBabelReporter.reportEvent(RECOMMEND_LOGIN_BIZ, map, 0.0, map);
            setVoiceCodeLogin(false);
        }
    }

    public static void reportFailedNormalLogin() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 344398)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 344398);
            return;
        }

        if (!TextUtils.isEmpty(BabelErrorLog.getLastLog(1))) {
            // The action is "recommend_login_failed_normal_login_page", for error handling that
            // falls back to the start page.
            String action = getModuleName() + "_failed_normal_login_page";
            Map<String, Object> map = buildReportMap(false);
            SkyeyeReporter.reportError(getBizName(), getModuleName(), action, "错误处理中降级到起始页", map);
            LoginBabelReporter.reportEvent(RECOMMEND_LOGIN_BIZ, map, 0.0, map);
            setVoiceCodeLogin(false);
        }
    }

    /**
     * For a failed attempt whose code log holds "101300" then "101309", the map is code "101309"
     * and path "101300_101309", plus loginType; a success uses code "1" but still reads the path
     * from the log.
     */
    public static Map<String, Object> buildReportMap(boolean success) {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13759267)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13759267);
        }

        Map<String, Object> map = new HashMap<>();
        if (success) {
            map.put("code", "1");
        } else {
            map.put("code", BabelErrorLog.getLastLog(1));
        }
        map.put("loginType", getLoginTypeName());
        map.put("path", BabelErrorLog.getLogText(1));
        return map;
    }

    public static void setVoiceCodeLogin(boolean isVoice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVoice ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16141078)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVoice ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16141078);
            return;
        }

        // The code log is emptied on every call, whichever value is passed.
        BabelErrorLog.clearLog(1);
        if (isVoice) {
            isVoiceCodeLogin = true;
        } else {
            isVoiceCodeLogin = false;
        }
    }

    public static String getLoginTypeName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6737555)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6737555);
        }

        // Outside a voice login, the label comes from the recommend show type, mapped to a channel
        // name and then to that channel's display name.
        if (isVoiceCodeLogin) {
            return "短信-语音验证码登录";
        } else {
            int showType = RecommendHelper.getInstance().getRecommendShowType();
            String channelName = RecommendUserManager.getInstance().getChannelName(showType);
            String channelCnName = PassportSession.getInstance().getChannelCnName(channelName);
            return channelCnName;
        }
    }

    public static String getBizName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13880913)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13880913);
        }

        return SkyeyeConstants.BIZ_PASSPORT;
    }

    public static String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10950554)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10950554);
        }

        return SkyeyeConstants.RECOMMEND_LOGIN;
    }

    /**
     * Starts a new sign-in attempt: what the last one recorded (its code log, a voice code) is
     * cleared.
     */
    public static void reset() {
        // Same state change that reportSuccess makes at its end, but nothing is reported.
        setVoiceCodeLogin(false);
    }
}
