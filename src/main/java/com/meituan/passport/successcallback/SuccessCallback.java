package com.meituan.passport.successcallback;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.PassportSession;

/**
 * Takes the answer of a passport request made for a screen (or a page of it). By default the
 * answer is the signed-in user: it is signed in, the sign-in is reported as done, and the screen
 * closes with RESULT_OK.
 */
public class SuccessCallback<T> {

    public final FragmentActivity activity;
    /** The sign-in's kind of the reports: 3 for a new account. */
    public int loginType;
    public String loginTypeName;
    public String currentPage;
    /** Whether a sign-in's code is reported besides its result; on unless a caller turns it off. */
    public boolean shouldReport = true;

    public SuccessCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    public SuccessCallback(FragmentActivity activity, int loginType, String loginTypeName, String currentPage) {
        this(activity);
        this.loginType = loginType;
        this.loginTypeName = loginTypeName;
        this.currentPage = currentPage;
    }

    public void onSuccess(T result, FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || !(result instanceof User)) {
            return;
        }
        PassportSession.getInstance().reportLoginResult(activity, loginTypeName, loginType == 3 ? "signup" : "login", 1);
        signInAndClose((User) result, activity);
    }

    /** Signs the user in and closes the screen with RESULT_OK, without a report. */
    protected void signInAndClose(User user, FragmentActivity activity) {
        UserCenter.getInstance(activity).loginSuccess(user);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onFragmentLogin(T result, Fragment fragment) {
        onSuccess(result, fragment.getActivity());
    }
}
