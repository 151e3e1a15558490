/*
 * Holds the shared state of the recommended-account sign-in flow: whether recommend mode is on or
 * skipped, the chosen account bean, and its cached show type. shouldShowRecommendLogin runs the
 * gate checks and turns recommend mode on. setRecommendBean or getRecommendShowType derive the
 * show type, and getLoginType turns it into the fallback channel. The jump and startPage methods
 * switch the channel of LoginActivity and turn recommend mode off. Turning recommend mode off also
 * clears skipped, and setRecommendSkipped has effect only while recommend mode is on, so callers
 * must turn recommend mode on before marking a skip.
 */
package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.LoginStateHolder;
import com.meituan.passport.plugins.AppInfoProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.PrivacyPlugin;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.AbTestManager;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

public class RecommendHelper {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    public static volatile RecommendHelper instance;
    /**
     * Volatile so that a write from one thread, such as the runnables passed to Utils.execute, is
     * seen by threads that read these flags.
     */
    public volatile boolean recommendMode;
    public volatile boolean recommendSkipped;
    /**
     * Cache for computeShowType; -999 means not yet computed, and getRecommendShowType fills it
     * lazily while recommend mode is on.
     */
    public int recommendShowType;
    public RecommendBean recommendBean;

    public RecommendHelper() {
        recommendMode = false;
        recommendSkipped = false;
        // -999 表示未知类型
        recommendShowType = -999;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static RecommendHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendHelper.class) {
                if (instance == null) {
                    instance = new RecommendHelper();
                }
            }
        }
        return instance;
    }

    //    判断该账号的登录方式是否开启
    public boolean isLoginTypeEnabled(RecommendBean recommendBean) {
        AbTestManager abTestManager = AbTestManager.getInstance();

        // The "sms_login" flag gates every type: when it is off the result is false, whatever the
        // account's type.
        if (!abTestManager.isFeatureEnabled("sms_login")) {
            return false;
        }

        // Reads the field directly, so the bean must not be null. Types not listed here (for
        // example 200) return true once "sms_login" is on. For example, type 600 with its flag off
        // returns false.
        switch (recommendBean.createUserApiType) {
            case 100:
                return abTestManager.isFeatureEnabled("pwd_login");

            case 300:
                return abTestManager.isFeatureEnabled("china_mobile_onekey_login");

            case 400:
                return abTestManager.isFeatureEnabled("china_telecom_onekey_login");

            case 500:
                return abTestManager.isFeatureEnabled("china_unicom_onekey_login");

            case 600:
                return abTestManager.isFeatureEnabled("wechat_login");

            case 700:
                return abTestManager.isFeatureEnabled("qq_login");
        }
        return true;
    }

    public String getMeituanFlag() {
        String flag = "0";
        // Returns "1" only when the running package name equals this fixed name, otherwise "0".
        if (TextUtils.equals(ContextSingleton.getContext().getPackageName(), "com.sankuai.meituan")) {
            flag = "1";
        }
        return flag;
    }

    /**
     * When operator sign-in is supported and the show type is not one of the operator types 300,
     * 400 or 500, the fallback is CHINA_MOBILE. Otherwise it is DYNAMIC. For example, show type
     * 100 with operator support gives CHINA_MOBILE, and 300 gives DYNAMIC.
     */
    public final LoginChannel.Type getLoginType() {
        final int showType = getRecommendShowType();
        // 300、400、500 为运营商一键登录类型
        if (ServiceLoaderUtils.isOperatorSupported()
                && showType != 400
                && showType != 300
                && showType != 500) {
            return LoginChannel.Type.CHINA_MOBILE;
        } else {
            return LoginChannel.Type.DYNAMIC;
        }
    }

    public int getRecommendShowType() {
        if (recommendMode) {
            // Computes only when the cache still holds -999. Outside recommend mode the result is
            // always -999 and the cache is left untouched.
            if (recommendShowType == -999) {
                recommendShowType = computeShowType(recommendBean);
            }
            LogUtils.d("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + recommendShowType, "");
            return recommendShowType;
        }
        LogUtils.d("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = API_TYPE_UNKNOWN", "");
        return -999;
    }

    /**
     * Returns "" rather than null in every case where no ticket is available: mode off, no bean,
     * or an empty ticket.
     */
    public String getTicket() {
        if (!recommendMode) {
            return "";
        }
        if (recommendBean == null) {
            return "";
        }
        return !TextUtils.isEmpty(recommendBean.ticket) ? recommendBean.ticket : "";
    }

    public boolean isRecommendFinished() {
        // Counts as finished when recommend mode is off or the user skipped it.
        return !recommendMode || recommendSkipped;
    }

    public boolean isRecommendEnabled() {
        // True only when the recommend remote switch is off, recommend mode is on, and more than
        // one stored user exists.
        return !PassportConfig.isRecommendHornEnabled()
                && recommendMode
                && RecommendUserManager.getInstance().hasMultipleUsers();
    }

    public final boolean isPhoneEqual(String phone1, String phone2) {
        if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(phone2)) {
            return false;
        }

        int length1 = phone1.length();
        int length2 = phone2.length();
        // Both numbers need at least 7 characters and the same length, so that the 3-character
        // prefix and 4-character suffix cannot overlap.
        if (length1 < 7 || length2 < 7 || length1 != length2) {
            return false;
        }

        // Only the first 3 and last 4 characters are compared, so a masked number matches a full
        // one. For example, "138****5678" and "13812345678" are both 11 characters and share "138"
        // and "5678", so the result is true.
        if (!TextUtils.equals(phone1.substring(0, 3), phone2.substring(0, 3))) {
            return false;
        }
        if (!TextUtils.equals(phone1.substring(length1 - 4), phone2.substring(length2 - 4))) {
            return false;
        }
        LogUtils.d("RecommendHelperSingleTon.isPhoneEqual", "true", "");
        return true;
    }

    /**
     * A sign-in through the recommended account: recommend mode is on and was not skipped.
     */
    public boolean isRecommendLogin() {
        return recommendMode && !recommendSkipped;
    }

    /**
     * The recommend page offers several stored accounts.
     */
    public boolean isMultiAccountRecommend() {
        return isRecommendLogin() && RecommendUserManager.getInstance().hasMultipleUsers();
    }

    /**
     * The recommend page offers the one stored account.
     */
    public boolean isSingleAccountRecommend() {
        return isRecommendLogin() && !RecommendUserManager.getInstance().hasMultipleUsers();
    }

    public boolean isRecommendMode() {
        LogUtils.d("RecommendHelperSingleTon.isRecommendMode", "isRecommendMode = " + recommendMode, "");
        return recommendMode;
    }

    public void jumpToTargetByNavigation(final Activity activity, @IdRes final int targetId, final Bundle bundle) {
        if (activity instanceof LoginActivity) {
            try {
                // If navigate throws, the catch only logs and recommend mode stays on. Any
                // activity other than LoginActivity does nothing.
                Navigation.findNavController(activity, R.id.fragment_container).navigate(targetId, bundle);
                setRecommendMode(false);
            } catch (Exception e) {
                LogUtils.d("jumpToTargetByNavigation failed", "e =" + e.getMessage(), "");
            }
        } else {
            LogUtils.d("jumpToTargetByNavigation failed for not LoginActivity", "", "");
        }
    }

    public void jumpToNormalLogin(final FragmentActivity activity) {
        RecommendLoginMonitor.reportFailedNormalLogin();
        // The channel is computed here, before the runnable turns recommend mode off. Once
        // recommend mode is off, getRecommendShowType returns -999, and the result would become
        // CHINA_MOBILE even for an operator show type.
        final LoginChannel.Type loginType = getLoginType();
        LogUtils.d("RecommendHelperSingleTon.jumpToNormalLogin", "loginType = " + loginType, "");
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof LoginActivity) {
                    setRecommendMode(false);

                    ((LoginActivity) activity).switchLoginChannel(loginType);
                }
            }
        });
    }

    /**
     * Ignored while recommend mode is off, so a skip cannot be recorded before recommend mode
     * starts.
     */
    public void setRecommendSkipped(final boolean skipped) {
        if (recommendMode) {
            this.recommendSkipped = skipped;
        }
    }

    public void setRecommendBean(RecommendBean recommendBean) {
        this.recommendBean = recommendBean;
        // Recomputes at once, even when recommend mode is off. A null bean stores -999, which
        // getRecommendShowType treats as not yet computed.
        recommendShowType = computeShowType(this.recommendBean);
    }

    public void setRecommendMode(final boolean recommend) {
        this.recommendMode = recommend;
        // Turning recommend mode off clears skipped, so the next recommend session starts
        // unskipped. Turning it on leaves skipped unchanged.
        if (!recommend) {
            this.recommendSkipped = false;
        }
        LogUtils.d("RecommendHelperSingleTon.setRecommendMode", "setRecommendMode = " + this.recommendMode, "");
    }

    public boolean isRecommendLoginAllowed(boolean isMulti) {

        // A null context gives false.
        boolean isMeituan = ContextSingleton.getContext() != null
                && TextUtils.equals(ContextSingleton.getContext().getPackageName(), "com.sankuai.meituan");

        boolean cachePwdAllow = !PassportConfig.isMultiAccountHornEnabled();
        // isMulti chooses which remote switch applies: the recommend one for several accounts, the
        // multi-account one otherwise. Login is allowed only when that switch is off.
        if (isMulti) {
            cachePwdAllow = !PassportConfig.isRecommendHornEnabled();
        }
        LogUtils.d("shouldOpenRecommendLogin", "isMeituan=" + isMeituan + ",Horn=" + cachePwdAllow, ",isMulti=" + isMulti);
        return isMeituan && cachePwdAllow;
    }

    /**
     * Runs the checks in order and returns false at the first that fails, logging which one. Only
     * a full pass turns recommend mode on, so this call has a side effect.
     */
    public boolean shouldShowRecommendLogin(RecommendBean recommendBean, boolean isMulti) {
        if (UserCenter.getInstance(ContextSingleton.getContext()).isLogin()) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "isLogin", "");
            return false;
        }

        if ((TextUtils.equals(LoginStateHolder.getInstance().getLastLoginType(), "operator_login_dialog_to_other"))) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "operator dialog other", "");
            return false;
        }

        // Any user type other than 0 blocks the recommend page.
        if (DeviceUtils.getUserType() != 0) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "not normal", "");
            return false;
        }

        // A missing privacy plugin does not block; only a present plugin reporting privacy mode
        // does.
        PrivacyPlugin privacyPlugin = PluginManager.getInstance().getPrivacyPlugin();
        if (privacyPlugin != null && privacyPlugin.isPrivacyMode(ContextSingleton.getContext())) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "privacy", "");
            return false;
        }

        if (!isRecommendLoginAllowed(isMulti)) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "ab or horn not allow", "");
            return false;
        }

        // At least one stored user must exist, whether or not isMulti is set.
        if (ArrayUtils.isEmpty(RecommendUserManager.getInstance().getUserList())) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "recommendBeanList empty", "");
            return false;
        }

        // Uses the bean passed in, not the stored field, and it must not be null.
        if (!isLoginTypeEnabled(recommendBean)) {
            LogUtils.d("RecommendHelperSingleTon.shouldShowRecommendLogin", "not allow", "");
            return false;
        }

        setRecommendMode(true);
        return true;
    }

    public int computeShowType(RecommendBean recommendBean) {
        if (recommendBean == null) {
            return -999;
        }
        // A match with the security phone takes the operator branch. There the app name picks 400,
        // 300 or 500, and 200 is the result when the provider is missing or the name is unknown.
        if (isPhoneEqual(recommendBean.phoneNum, ServiceLoaderUtils.getSecurityPhone())) {
            AppInfoProvider appInfoProvider = PluginManager.getInstance().getAppInfoProvider();
            if (appInfoProvider == null) {
                return 200;
            }
            if (TextUtils.equals(appInfoProvider.getAppName(), "0")) {
                return 400;
            } else if (TextUtils.equals(appInfoProvider.getAppName(), "1")) {
                return 300;
            } else if (TextUtils.equals(appInfoProvider.getAppName(), "2")) {
                return 500;
            } else {
                return 200;
            }
        } else {
            // Otherwise the account's creation type decides. Types 600 and 700 count only when
            // their app check reports the app installed, and everything else falls to 200. For
            // example, type 600 without the app installed gives 200.
            switch (recommendBean.createUserApiType) {
                case 100: // 密码登录
                    return 100;
                case 600: // 微信登录
                    if (Utils.isWeixinInstalled()) {
                        return 600;
                    }
                    break;
                case 700: // QQ登录
                    if (Utils.isQqInstalled()) {
                        return 700;
                    }
                    break;
            }
            return 200;
        }
    }

    public RecommendBean getRecommendBean() {
        return recommendBean;
    }

    public boolean isAnyRecommendAllowed() {
        // True when either the single-account or the multi-account path is allowed.
        return isRecommendLoginAllowed(false) || isRecommendLoginAllowed(true);
    }

    public void showOtherLoginMethods(final FragmentActivity activity) {
        final String message = Utils.getString(R.string.passport_recommend_login_other_login_methods_while_server_error);
        // Falls back through showErrorAndJumpToLogin with a fixed message.
        showErrorAndJumpToLogin(activity, message);
    }

    public void showErrorAndJumpToLogin(final FragmentActivity activity, final String message) {
        // The toast and the jump run inside the runnable given to Utils.execute. jumpToNormalLogin
        // then hands its channel switch to Utils.execute again.
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeToast(activity, message).show();
                jumpToNormalLogin(activity);
            }
        });
    }

    /** A sign-in of the recommend page waits for its answer. */
    private volatile boolean loginPending;

    public void setLoginPending(boolean pending) {
        this.loginPending = pending;
    }

    /**
     * Opens the sign-in page of that name on the sign-in screen, with the arguments; leaving the
     * recommend pages ends recommend mode. A name that is no page of the screen opens nothing.
     */
    public void startPage(final FragmentActivity activity, final String pageName, final Bundle arguments) {
        // A null type covers names that match no channel. Any activity other than LoginActivity
        // also returns after logging.
        final LoginChannel.Type type = LoginChannel.Type.from(pageName);
        if (!(activity instanceof LoginActivity) || type == null) {
            LogUtils.d("RecommendHelperSingleTon.startPage", "no page ", pageName);
            return;
        }
        // Only the RECOMMEND page keeps recommend mode on. Every other page turns it off before
        // the channel switches.
        if (type != LoginChannel.Type.RECOMMEND) {
            setRecommendMode(false);
        }
        ((LoginActivity) activity).switchLoginChannel(type, arguments);
    }

    /** Whether the reports name the operator of a one-tap sign-in (a remote switch; off). */
    public boolean operatorTypeReportEnabled;
    /** Whether a failed one-tap sign-in skips its result report (a remote switch; off). */
    public boolean loginFailReportSkipped;

    public boolean isOperatorTypeReportEnabled() {
        return operatorTypeReportEnabled;
    }

    public boolean isLoginFailReportSkipped() {
        return loginFailReportSkipped;
    }
}
