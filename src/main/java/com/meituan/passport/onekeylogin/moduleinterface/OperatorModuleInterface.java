/*
 * Exposes the operator one-key login feature through the OperatorProvider interface by forwarding
 * each call. Most calls go to the OperatorLoginManager singleton, the config and auth-listener
 * calls go to OperatorConfig, and the failure dialog goes to OperatorLoginUtil, while
 * createPresenter builds a MobileOperatorLoginPresenter. The class keeps no fields besides the
 * patch hook, so any state between calls, such as a registered callback, lives in those
 * singletons. Calls that receive a Context pass it on, while setUmcListener and login, which get
 * none, use the context from ContextSingleton.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorConfig;
import com.meituan.passport.onekeylogin.OperatorLoginManager;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.LoginConfigCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorModuleInterface implements OperatorProvider {
    /**
     * Patch hook read by the PatchProxy check at the start of every method; when a patch handles a
     * call, the rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void attach(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, 9075553)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, 9075553);
            return;
        }
        // Attaching the sign-in screen hides the operator dialog shown over it.
        OperatorLoginManager.INSTANCE.hideDialog(fragmentActivity);
    }

    /**
     * 获取运营商类型
     */
    @Override
    public int getOperatorType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8899942)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8899942);
        }
        // The int comes straight from the manager, and no mapping is done here.
        return OperatorLoginManager.INSTANCE.getOperatorType();
    }


    /**
     * 获取当前运营商能力
     *
     * @return 是否支持当前运营商一键登录
     */
    @Override
    public boolean isSupported() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1490723)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1490723);
        }
        // This is the same check that getChinaMobileSecurityPhone in
        // OperatorLoginDialogProviderImpl makes before reading the number.
        return OperatorLoginManager.INSTANCE.isLoginSupported();
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    @Override
    public String getOperatorName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4432767)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4432767);
        }
        return OperatorLoginManager.INSTANCE.getOperatorName();
    }

    /**
     * 预取号
     */
    @Override
    public void preLogin(Context context, OperatorListener callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 8152493)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 8152493);
            return;
        }
        // Pre-fetching is started by OperatorLoginManager.preload, with both arguments passed
        // unchanged.
        OperatorLoginManager.INSTANCE.preload(context, callback);
    }

    /**
     * 运营商认证timeout配置
     */
    @Override
    public long getTimeout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14987646)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14987646);
        }
        // The value is read from the manager on every call, and nothing is cached here.
        return OperatorLoginManager.INSTANCE.getAuthTimeout();
    }

    /**
     * 运营商认证failDialog
     */
    @Override
    public void startVerify(String phone, int clientId, Fragment fragment, LoginVerifyContract.OperatorPresenter presenter) {
        // clientId is boxed to fit the Object array that the patch check takes.
        if (PatchProxy.isSupport(new Object[]{phone, new Integer(clientId), fragment, presenter}, this, changeQuickRedirect, 14903653)) {
            PatchProxy.accessDispatch(new Object[]{phone, new Integer(clientId), fragment, presenter}, this, changeQuickRedirect, 14903653);
            return;
        }
        // The method only shows the login-fail dialog, handing all four arguments to
        // OperatorLoginUtil.
        OperatorLoginUtil.showLoginFailDialog(phone, clientId, fragment, presenter);
    }

    /**
     * 获取运营商认证取回的手机号
     */
    @Override
    public String getChinaMobileSecurityPhone() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 90642)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 90642);
        }
        // Unlike the dialog provider's method of the same name, there is no isLoginSupported check
        // here, so this returns whatever the manager holds.
        return OperatorLoginManager.INSTANCE.getSecurityPhone();
    }

    /**
     * 运营商认证配置
     */
    @Override
    public LoginConfigCallback getConfigCallback(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14842088)) {
            return (LoginConfigCallback) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14842088);
        }
        // The provider comes from the OperatorConfig instance obtained with the caller's context.
        return OperatorConfig.getInstance(context).getAuthProvider();
    }

    /**
     * 注册认证监听
     *
     * @param listener 监听事件
     */
    @Override
    public void setUmcListener(UMCLoginListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11251073)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11251073);
            return;
        }
        // This listener is kept by OperatorConfig, while setListener hands its callback to
        // OperatorLoginManager, so the two are separate holders.
        OperatorConfig.getInstance(ContextSingleton.getContext()).registerAuthListener(listener);
    }

    @Override
    public void setListener(OperatorListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 2610456)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 2610456);
            return;
        }
        OperatorLoginManager.INSTANCE.setAuthCallback(callback);
    }

    @Override
    public LoginVerifyContract.OperatorPresenter createPresenter(Fragment fragment, LoginVerifyContract.OperatorView view) {
        if (PatchProxy.isSupport(new Object[]{fragment, view}, this, changeQuickRedirect, 8531978)) {
            return (LoginVerifyContract.OperatorPresenter) PatchProxy.accessDispatch(new Object[]{fragment, view}, this, changeQuickRedirect, 8531978);
        }
        // A new presenter is built on each call, and nothing here keeps a reference to it.
        return new MobileOperatorLoginPresenter(fragment, view);
    }

    @Override
    public void login(String phone, LoginActivity.LoginListener callback) {
        if (PatchProxy.isSupport(new Object[]{phone, callback}, this, changeQuickRedirect, 1147503)) {
            PatchProxy.accessDispatch(new Object[]{phone, callback}, this, changeQuickRedirect, 1147503);
            return;
        }
        // The phone and callback go to requestAuthorization unchanged, along with the
        // ContextSingleton context, since the interface passes none.
        OperatorLoginManager.INSTANCE.requestAuthorization(ContextSingleton.getContext(), phone, callback);
    }

}
