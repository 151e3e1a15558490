package com.meituan.android.qcsc.analytics.login;

import android.app.Activity;
import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import rx.Observable;

/**
 * The user's sign-in as the business screens see it: whether they are signed in, and a sign-in
 * that ends with the signed-in user.
 */
public class LoginManager {
    private final UserCenter userCenter;

    public LoginManager(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    public static LoginManager getInstance(Context context) {
        return new LoginManager(UserCenter.getInstance(context));
    }

    public boolean isLogin() {
        return userCenter.isLogin();
    }

    /**
     * Opens the sign-in page and emits the user once they have signed in; a cancelled sign-in ends
     * with an error. A user already signed in is emitted right away.
     */
    public static Observable<User> login(Activity activity) {
        UserCenter center = UserCenter.getInstance(activity);
        if (center.isLogin() && center.getUser() != null) {
            return Observable.just(center.getUser());
        }
        Observable<User> result = center.loginEventObservable()
                .filter(event -> event.type == UserCenter.LoginEventType.login
                        || event.type == UserCenter.LoginEventType.cancel)
                .first()
                .flatMap(event -> event.type == UserCenter.LoginEventType.login
                        ? Observable.just(event.user)
                        : Observable.<User>error(new IllegalStateException("login cancelled")));
        return result.doOnSubscribe(() -> center.startLoginActivity(activity));
    }
}
