package com.meituan.passport.successcallback;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.pojo.User;

/**
 * The default answer of a sign-in request: the user is signed in and the screen closes with
 * RESULT_OK.
 */
public class LoginSuccessCallback extends SuccessCallback<User> implements LoginCallback<User> {

    public LoginSuccessCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(User result) {
        onSuccess(result, activity);
    }
}
