package com.meituan.android.qcsc.basesdk.user;

import android.app.Activity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func1;

/**
 * Gets a signed-in user: at once when there is one, otherwise after the login screen.
 */
public class UserLoginHelper {

    /**
     * Emits the user and completes. When nobody is signed in the login screen opens; a cancelled
     * login ends the stream with an error.
     */
    public static Observable<User> login(Activity activity) {
        final UserCenter userCenter = UserSession.getUserCenter(activity);
        if (userCenter.isLogin()) {
            return Observable.just(userCenter.getUser());
        }
        Observable<User> result = userCenter.loginEventObservable()
                .filter(new Func1<UserCenter.LoginEvent, Boolean>() {
                    @Override
                    public Boolean call(UserCenter.LoginEvent loginEvent) {
                        return loginEvent != null && (loginEvent.type == UserCenter.LoginEventType.login
                                || loginEvent.type == UserCenter.LoginEventType.cancel);
                    }
                })
                .first()
                .flatMap(new Func1<UserCenter.LoginEvent, Observable<User>>() {
                    @Override
                    public Observable<User> call(UserCenter.LoginEvent loginEvent) {
                        if (loginEvent.type == UserCenter.LoginEventType.cancel) {
                            return Observable.error(new IllegalStateException("login cancelled"));
                        }
                        return Observable.just(userCenter.getUser());
                    }
                });
        userCenter.startLoginActivity(activity);
        return result;
    }
}
