package com.meituan.passport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.AgencyFragment;
import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.LoginLoadingFragment;
import com.meituan.passport.login.fragment.MultipleRecommendFragment;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.onekeylogin.MobileOperatorFragment;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.ServiceLoaderUtils;

/**
 * The sign-in screen (opened by UserCenter.startLoginActivity through UserCenter.ACTION_LOGIN):
 * shows the loading page, then the page of the sign-in channel, and swaps pages when a channel is
 * switched. The recommend page of the accounts that signed in before opens first when
 * RecommendHelper allows it, else the last channel used. Leaving it with back counts as a cancelled
 * sign-in (AbsLoginActivity).
 */
public class LoginActivity extends AbsLoginActivity implements LoginView {

    public static final String EXTRA_LOGIN_SOURCE = "login_source";
    public static final String EXTRA_LOGIN_SCENE = "login_scene";
    public static final String TAG_LOADING = "loading";

    private LoginChannel.Type currentChannel;

    @Override
    public void setupContent(Bundle savedInstanceState) {
        setContentView(PassportResources.LayoutRes.passport_activity_login);
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(PassportResources.IdRes.activity_container, new LoginLoadingFragment(), TAG_LOADING)
                .commitNow();
        LoginChannel.Type lastType = LoginChannel.getInstance(this).getLastLoginType();
        // Without a last channel, the operator's one-tap page opens first when an operator plugin is there.
        final LoginChannel.Type firstChannel = shouldShowRecommend() ? LoginChannel.Type.RECOMMEND
                : lastType != null ? lastType : RecommendHelper.getInstance().getLoginType();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && currentChannel == null) {
                    switchLoginChannel(firstChannel);
                }
            }
        });
    }

    /**
     * Whether the recommend page can show the stored account (or accounts); RecommendHelper turns
     * its recommend mode on when it can.
     */
    private boolean shouldShowRecommend() {
        RecommendUserManager manager = RecommendUserManager.getInstance();
        RecommendBean current = manager.getCurrentUser();
        return current != null && RecommendHelper.getInstance().shouldShowRecommendLogin(current, manager.hasMultipleUsers());
    }

    /**
     * Shows the page of the given channel in place of the current one.
     */
    public void switchLoginChannel(LoginChannel.Type type) {
        switchLoginChannel(type, null);
    }

    /**
     * Shows the page of the given channel with the given arguments (such as the operator's type
     * and code) in place of the current one.
     */
    public void switchLoginChannel(LoginChannel.Type type, Bundle arguments) {
        if (type == null || isFinishing()) {
            return;
        }
        currentChannel = type;
        LoginChannel.getInstance(this).setChannelType(type == LoginChannel.Type.RECOMMEND ? LoginChannel.ChannelType.RECOMMEND
                : type == LoginChannel.Type.ACCOUNT ? LoginChannel.ChannelType.ACCOUNT : LoginChannel.ChannelType.DYNAMIC);
        Fragment fragment = createChannelFragment(type, arguments);
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(PassportResources.IdRes.activity_container, fragment, type.getValue())
                .commitAllowingStateLoss();
    }

    /**
     * The page of a channel: the operator's one-tap page when an operator plugin is there; the
     * recommend page (the list of several accounts, or the page of one, as the list opens it with
     * its arguments); the dynamic-code sign-in page (the elder form, the one with a layout); the
     * account sign-in's page is not in this build, so the other channels show the plain agency page.
     */
    protected Fragment createChannelFragment(LoginChannel.Type type, Bundle arguments) {
        if (type == LoginChannel.Type.RECOMMEND) {
            return arguments == null && RecommendUserManager.getInstance().hasMultipleUsers()
                    ? new MultipleRecommendFragment() : new RecommendLoginFragment();
        }
        if (type == LoginChannel.Type.CHINA_MOBILE && ServiceLoaderUtils.isOperatorSupported()) {
            return new MobileOperatorFragment();
        }
        if (type == LoginChannel.Type.DYNAMIC) {
            return new ElderDynamicAccountLoginFragment();
        }
        return new AgencyFragment();
    }

    public String getLoginSource() {
        String source = getIntent().getStringExtra(EXTRA_LOGIN_SOURCE);
        return TextUtils.isEmpty(source) ? "" : source;
    }

    public String getLoginScene() {
        String scene = getIntent().getStringExtra(EXTRA_LOGIN_SCENE);
        return TextUtils.isEmpty(scene) ? "" : scene;
    }

    /**
     * Listener of a sign-in started from this screen.
     */
    public interface LoginListener {
    }
}
