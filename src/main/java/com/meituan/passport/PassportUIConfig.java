/*
 * Holds the passport login screens' UI settings as class-wide static fields, which the UI-side
 * getters read back. Callers can write them three equivalent ways: a set* method assigns a field,
 * each apply* method forwards to its matching set*, and the Builder's chained methods call apply*
 * (or set* for the slogan). Every path writes the same static state, so a value takes effect the
 * moment it is set and the last write wins across all Builders. Nothing is stored per instance.
 */
package com.meituan.passport;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defaults: every boolean flag starts true, the strings and the listener start null, and
 * displayPriority starts at 0 until something sets it.
 */
public final class PassportUIConfig extends PassportConfig {


    /**
     * The fields are public, so code can also assign them directly and skip every setter. None are
     * volatile or synchronized, so values should be set before the screens read them.
     */
    public static boolean showBackButton = true;
    public static String title;
    public static boolean showProtocol = true;
    public static boolean showSlogan = true;
    public static boolean showRegister = true;
    public static boolean showFooter = true;
    public static boolean showCloseButton = true;
    public static boolean showHeader = true;
    public static boolean fullScreen = true;
    public static boolean statusBarTransparent = true;
    /**
     * Kept in a static field, so the listener stays referenced until it is replaced by another
     * listener or by null.
     */
    public static View.OnClickListener agreementClickListener;
    public static boolean showTopBar = true;
    public static String registerText;
    public static String forgetPasswordText;
    public static String helpUrl;
    public static String agreementText;
    /**
     * Any int is stored as given; nothing here range-checks it, and the DisplayPriorityType marker
     * below adds no allowed values.
     */
    public static int displayPriority;

    /**
     * Each getter returns the field's current value with no copy and no fallback, so a null string
     * means the value was never set or was cleared.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean getShowSlogan() {
        return showSlogan;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean getShowProtocol() {
        return showProtocol;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getShowCloseButton() {
        return showCloseButton;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getFullScreen() {
        return fullScreen;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getStatusBarTransparent() {
        return statusBarTransparent;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getShowFooter() {
        return showFooter;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getShowHeader() {
        return showHeader;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getShowRegister() {
        return showRegister;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean getShowTopBar() {
        return showTopBar;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getRegisterText() {
        return registerText;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getForgetPasswordText() {
        return forgetPasswordText;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getAgreementText() {
        return agreementText;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getHelpUrl() {
        return helpUrl;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static String getTitle() {
        return title;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean getShowBackButton() {
        return showBackButton;
    }

    /**
     * Returns the raw stored priority, which is 0 if it was never set.
     */
    public static int getDisplayPriority() {
        return displayPriority;
    }

    /**
     * Has the same effect as setDisplayPriority. The apply* methods below each forward one-to-one
     * to a set* method with no checks, so passing null to a String variant clears the earlier
     * value.
     */
    public static void applyDisplayPriority(int displayPriority) {
        setDisplayPriority(displayPriority);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static View.OnClickListener getAgreementClickListener() {
        return agreementClickListener;
    }

    public static void applyShowTopBar(boolean showTopBar) {
        setShowTopBar(showTopBar);
    }

    public static void applyHelpUrl(String helpUrl) {
        setHelpUrl(helpUrl);
    }

    public static void applyAgreementText(String agreementText) {
        setAgreementText(agreementText);
    }

    public static void applyRegisterText(String registerText) {
        setRegisterText(registerText);
    }

    public static void applyForgetPasswordText(String forgetPasswordText) {
        setForgetPasswordText(forgetPasswordText);
    }

    public static void applyAgreementClickListener(View.OnClickListener clickListener) {
        setAgreementClickListener(clickListener);
    }

    public static void applyShowRegister(boolean showRegister) {
        setShowRegister(showRegister);
    }

    public static void applyShowProtocol(boolean showProtocol) {
        setShowProtocol(showProtocol);
    }

    public static void applyShowBackButton(boolean showBackButton) {
        setShowBackButton(showBackButton);
    }

    public static void applyShowHeader(boolean showHeader) {
        setShowHeader(showHeader);
    }

    public static void applyShowCloseButton(boolean showCloseButton) {
        setShowCloseButton(showCloseButton);
    }

    public static void applyShowFooter(boolean showFooter) {
        setShowFooter(showFooter);
    }

    public static void applyFullScreen(boolean showFullScreen) {
        setFullScreen(showFullScreen);
    }

    public static void applyStatusBarTransparent(boolean statusBarTransparent) {
        setStatusBarTransparent(statusBarTransparent);
    }

    public static void applyTitle(String title) {
        setTitle(title);
    }

    /**
     * Setters are plain assignments with no null or empty check, unlike Builder.title, so
     * setTitle(null) erases a title that was set before.
     */
    public static void setDisplayPriority(int displayPriority) {
        PassportUIConfig.displayPriority = displayPriority;
    }

    public static void setTitle(String title) {
        PassportUIConfig.title = title;
    }

    public static void setForgetPasswordText(String text) {
        PassportUIConfig.forgetPasswordText = text;
    }

    public static void setHelpUrl(String url) {
        PassportUIConfig.helpUrl = url;
    }

    public static void setAgreementText(String text) {
        PassportUIConfig.agreementText = text;
    }

    public static void setRegisterText(String text) {
        PassportUIConfig.registerText = text;
    }

    public static void setFullScreen(boolean fullScreen) {
        PassportUIConfig.fullScreen = fullScreen;
    }

    public static void setStatusBarTransparent(boolean statusBarTransparent) {
        PassportUIConfig.statusBarTransparent = statusBarTransparent;
    }

    public static void setAgreementClickListener(View.OnClickListener listener) {
        agreementClickListener = listener;
    }

    public static void setShowRegister(boolean showRegister) {
        PassportUIConfig.showRegister = showRegister;
    }

    public static void setShowProtocol(boolean showProtocol) {
        PassportUIConfig.showProtocol = showProtocol;
    }

    public static void setShowBackButton(boolean showBackButton) {
        PassportUIConfig.showBackButton = showBackButton;
    }

    public static void setShowTopBar(boolean showTopBar) {
        PassportUIConfig.showTopBar = showTopBar;
    }

    public static void setShowHeader(boolean showHeader) {
        PassportUIConfig.showHeader = showHeader;
    }

    public static void setShowCloseButton(boolean showCloseButton) {
        PassportUIConfig.showCloseButton = showCloseButton;
    }

    public static void setShowFooter(boolean showFooter) {
        PassportUIConfig.showFooter = showFooter;
    }

    /**
     * Unlike the other setters, this returns the value it just assigned; for example,
     * setShowSlogan(false) returns false. Builder.showSlogan ignores that result.
     */
    public static boolean setShowSlogan(boolean showSlogan) {
        return PassportUIConfig.showSlogan = showSlogan;
    }

    /**
     * Every Builder writes the same static fields, so two builders never hold separate
     * configurations; whichever ran a method last decides that value.
     */
    public static PassportUIConfig.Builder newBuilder() {
        return new PassportUIConfig.Builder();
    }

    /**
     * Source-retained annotation with no members that marks the displayPriority parameter for
     * tools only. It is dropped from class files and does not restrict the int at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayPriorityType {

    }

    /**
     * No build step is needed here: each chained call changes the static config at once and
     * returns this so calls can be chained.
     */
    public static final class Builder extends PassportConfig.Builder<PassportUIConfig.Builder> {

        public PassportUIConfig.Builder title(String title) {
            // Null or empty titles are skipped rather than applied, so title("") after
            // title("Login") leaves "Login" in place; setTitle is the way to clear it.
            if (!TextUtils.isEmpty(title)) {
                applyTitle(title);
            }
            return this;
        }

        /**
         * Calls setShowSlogan directly because there is no applyShowSlogan.
         */
        public PassportUIConfig.Builder showSlogan(boolean show) {
            setShowSlogan(show);
            return this;
        }

        public PassportUIConfig.Builder fullScreen(boolean fullScreen) {
            applyFullScreen((fullScreen));
            return this;
        }

        public PassportUIConfig.Builder showProtocol(boolean show) {
            applyShowProtocol(show);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showRegister(boolean show) {
            applyShowRegister(show);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showBackButton(boolean show) {
            applyShowBackButton(show);
            return this;
        }

        /**
         * The annotation only documents intent; any int passes unchanged to applyDisplayPriority.
         */
        public PassportUIConfig.Builder displayPriority(@PassportUIConfig.DisplayPriorityType int displayPriority) {
            applyDisplayPriority(displayPriority);
            return this;
        }

        public PassportUIConfig.Builder statusBarTransparent(boolean statusBarTransparent) {
            applyStatusBarTransparent(statusBarTransparent);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showTopBar(boolean show) {
            applyShowTopBar(show);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder helpUrl(String helpUrl) {
            applyHelpUrl(helpUrl);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder agreementText(String agreementText) {
            applyAgreementText(agreementText);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder registerText(String text) {
            applyRegisterText(text);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder forgetPasswordText(String forgetPasswordText) {
            applyForgetPasswordText(forgetPasswordText);
            return this;
        }

        /**
         * Passing null here clears a listener registered earlier, because the value is stored
         * without a check.
         */
        public PassportUIConfig.Builder agreementClickListener(View.OnClickListener clickListener) {
            applyAgreementClickListener(clickListener);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showHeader(boolean show) {
            applyShowHeader(show);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showCloseButton(boolean show) {
            applyShowCloseButton(show);
            return this;
        }

        @Deprecated
        public PassportUIConfig.Builder showFooter(boolean show) {
            applyShowFooter(show);
            return this;
        }
    }
}
