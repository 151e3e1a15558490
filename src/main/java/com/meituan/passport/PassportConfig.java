package com.meituan.passport;

import com.meituan.passport.plugins.AppInfoProvider;
import com.meituan.passport.pojo.LogoutPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's passport settings: app id, key and name, whether passport is on, and the sign-in
 * page options. Settings are process-wide; the instance methods chain.
 */
public class PassportConfig implements AppInfoProvider {

    private static final PassportConfig INSTANCE = new PassportConfig();

    public static String appId;
    public static String appKey;
    public static String appName;
    public static boolean enabled = true;
    public static int loginMode;
    public static boolean showLogo = true;
    public static boolean debug;
    public static String uuid;
    public static List<String> logoutPaths = new ArrayList<>();
    public static boolean outerLaunchSupported;
    public static boolean outerLaunchActive;
    public static boolean centerTips;
    public static boolean newCheckboxArea;
    public static boolean tipViewShown = true;
    public static boolean operatorTipsCentered;
    public static boolean recommendHornEnabled;
    public static boolean multiAccountHornEnabled;
    /** Whether the verification steps are sent without their scene ("-999"); off unless the app sets it. */
    public static boolean sceneHidden;
    /** What the app sends with a sign-in's code request besides its values; none unless the app sets it. */
    public static String extraParam = "";

    public static PassportConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The device uuid passport sends, the one the app registered; empty when none.
     */
    public static String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public static void setUuid(String value) {
        uuid = value;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public boolean isSceneHidden() {
        return sceneHidden;
    }

    /**
     * Whether another app may open the sign-in pages.
     */
    public static boolean isOuterLaunchSupported() {
        return outerLaunchSupported;
    }

    public static void setOuterLaunchActive(boolean active) {
        outerLaunchActive = active;
    }

    public static boolean isOuterLaunchActive() {
        return outerLaunchActive;
    }

    public static boolean useCenterTips() {
        return centerTips;
    }

    public static boolean isNewCheckboxArea() {
        return newCheckboxArea;
    }

    public static boolean isTipViewShown() {
        return tipViewShown;
    }

    /**
     * The remote switch that turns the recommended account of a single user off; the host sets
     * no remote switch, so it is off.
     */
    public static boolean isRecommendHornEnabled() {
        return recommendHornEnabled;
    }

    /**
     * The remote switch that turns the recommended accounts of several users off.
     */
    public static boolean isMultiAccountHornEnabled() {
        return multiAccountHornEnabled;
    }

    public static boolean isOperatorTipsCentered() {
        return operatorTipsCentered;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * The app gives passport no icon.
     */
    @Override
    public int getIconRes() {
        return 0;
    }

    /**
     * The app gives passport its key, no secret.
     */
    @Override
    public String getAppSecret() {
        return null;
    }

    public PassportConfig setAppId(String id) {
        appId = id;
        return this;
    }

    public PassportConfig setAppKey(String key) {
        appKey = key;
        return this;
    }

    public PassportConfig setAppName(String name) {
        appName = name;
        return this;
    }

    public PassportConfig setEnabled(boolean on) {
        enabled = on;
        return this;
    }

    public PassportConfig setLogoutPaths(List<String> paths) {
        logoutPaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        return this;
    }

    /**
     * Keeps the recorded token requests, newest first, each as its text.
     */
    public PassportConfig setLogoutPaths(Collection<LogoutPath> paths) {
        List<String> texts = new ArrayList<>();
        if (paths != null) {
            for (LogoutPath path : paths) {
                texts.add(String.valueOf(path));
            }
        }
        logoutPaths = texts;
        return this;
    }

    /**
     * Sets the sign-in page options; each call takes effect at once. T is the concrete builder,
     * so chained calls keep its type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {

        public T setLoginMode(int mode) {
            loginMode = mode;
            return (T) this;
        }

        public T setTitle(String title) {
            PassportUIConfig.setTitle(title);
            return (T) this;
        }

        public T setShowRegister(boolean show) {
            PassportUIConfig.setShowRegister(show);
            return (T) this;
        }

        public T setShowLogo(boolean show) {
            showLogo = show;
            return (T) this;
        }
    }
}
