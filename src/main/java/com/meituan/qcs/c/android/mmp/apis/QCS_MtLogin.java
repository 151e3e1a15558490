/*
 * Handles the login request. A user who is already logged in gets the current token back at once
 * as the login code. Otherwise a login screen is opened through an intent bound to this app's
 * package. The screen's answer arrives in onActivityResult, where RESULT_OK reads the now-current
 * user's token and any other code is reported as a cancel. Both success paths wrap the token
 * through buildLoginResult.
 */
package com.meituan.qcs.c.android.mmp.apis;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.basesdk.user.UserCenterProvider;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QCS_MtLogin extends AbsUserModule.AbsMtLogin {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final Empty data, final IApiCallback mIApiCallback) {
        UserCenter mUserCenter = UserCenterProvider.getUserCenter(getContext());

        // Without a context the launch below could not read the package name, so the call fails
        // early with code -2.
        if (getContext() == null) {
            notifyFail(-2, "QCS:error in progress", mIApiCallback);
            return;
        }

        // Already logged in: hand back the current token as the login code
        if (mUserCenter.isLogin()) {
            notifySuccess(buildLoginResult(String.valueOf(mUserCenter.getToken())), mIApiCallback);
            return;
        }

        Intent qcsLoginIntent = new Intent();
        qcsLoginIntent.setData(Uri.parse("exampleqcsc://qcs.example/cab/login"));
        // The login screen receives LoginConfig.timeout as the "timeout" extra.
        qcsLoginIntent.putExtra("timeout", LoginConfig.timeout);
        // setPackage limits resolution of the custom-scheme URI to activities inside this app.
        qcsLoginIntent.setPackage(getContext().getPackageName());
        startActivityForResult(qcsLoginIntent, mIApiCallback);
    }

    private AbsUserModule.MtLoginResult buildLoginResult(final String token) {
        // When PatchProxy supports this method, its dispatched result replaces the MtLoginResult
        // built below.
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "fe73c0508a7224b6823f514baa1291a9", 4611686018427387904L)) {
            return (AbsUserModule.MtLoginResult) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "fe73c0508a7224b6823f514baa1291a9");
        }

        AbsUserModule.MtLoginResult loginResult = new AbsUserModule.MtLoginResult();
        loginResult.code = token;
        return loginResult;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, IApiCallback mIApiCallback) {
        // -1 is Activity.RESULT_OK; RESULT_CANCELED (0) and every other code take the "login
        // canceled" branch with code -1.
        if (-1 == resultCode) {
            UserCenter mUserCenter = UserCenter.getInstance(getContext());
            User user = mUserCenter.getUser();

            AbsUserModule.MtLoginResult loginResult = new AbsUserModule.MtLoginResult();
            loginResult.code = user.token;
            notifySuccess(buildLoginResult(user.token), mIApiCallback);
        } else {
            notifyFail(-1, "login canceled", mIApiCallback);
        }
    }
}
