package com.meituan.passport.onekeylogin.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.PassportSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Reports the one-key login outcome and signs the user in, with one entry point for a fragment host
 * and one for an activity host; both run the same sequence.
 */
public class LoginSuccessCallback extends SuccessCallback<User> {//一键登录成功的回调

    public static ChangeQuickRedirect changeQuickRedirect;
    public String cid;

    public LoginSuccessCallback(Fragment fragment, String cid) {
        super(fragment.getActivity());
        if (PatchProxy.isSupport(new Object[]{fragment, cid}, this, changeQuickRedirect, 2564567)) {
            PatchProxy.accessDispatch(new Object[]{fragment, cid}, this, changeQuickRedirect, 2564567);
            return;
        }
        this.cid = cid;
    }

    @Override
    public void onFragmentLogin(User user, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{user, fragment}, this, changeQuickRedirect, 203651)) {
            PatchProxy.accessDispatch(new Object[]{user, fragment}, this, changeQuickRedirect, 203651);
            return;
        }
        // A detached fragment has no usable activity, so nothing is reported or signed in.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        String type;
        //区分注册登陆
        if (user == null) {
            type = "-999";
        } else if (user.newreg == 1) {//新注册用户
            type = "signup";
        } else {
            type = "login";
        }
        PassportSession.getInstance().reportLoginResult(fragment.getActivity(), cid, type, 1);
        // The login-type report is sent only while the recommend helper is off.
        if (!RecommendHelper.getInstance().isRecommendEnabled()) {
            PassportSession.getInstance().recordLoginType(fragment.getActivity(), cid, type, 1);
        }
        // The login channel is recorded as mobile-operator on every success that gets past the
        // host check.
        LoginChannel.getInstance(ContextSingleton.getContext()).setLoginType(LoginChannel.LoginType.CHINA_MOBILE);
        // The user is signed in and the screen closes with RESULT_OK.
        signInAndClose(user, fragment.getActivity());
    }

    @Override
    public void onSuccess(User user, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, 11078447)) {
            PatchProxy.accessDispatch(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, 11078447);
            return;
        }
        // A finishing activity is skipped so no report or sign-in runs against it.
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        String type;
        //区分注册登陆
        if (user == null) {
            type = "-999";
        } else if (user.newreg == 1) {//新注册用户
            type = "signup";
        } else {
            type = "login";
        }
        PassportSession.getInstance().reportLoginResult(fragmentActivity, cid, type, 1);
        if (!RecommendHelper.getInstance().isRecommendEnabled()) {
            PassportSession.getInstance().recordLoginType(fragmentActivity, cid, type, 1);
        }
        LoginChannel.getInstance(ContextSingleton.getContext()).setLoginType(LoginChannel.LoginType.CHINA_MOBILE);
        signInAndClose(user, fragmentActivity);
    }
}
