package com.meituan.qcs.c.android.app.user;

import android.content.Context;

import com.meituan.passport.UserCenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Tells a listener on the main thread each time the signed-in user changes: a sign-in, an update
 * of the user or a sign-out (a cancelled sign-in changes nothing).
 */
public class UserChangeNotifier {

    public interface OnUserChangeListener {
        void onUserChanged();
    }

    /** Unsubscribe the returned subscription to stop listening. */
    public static Subscription subscribe(Context context, final OnUserChangeListener listener) {
        return UserCenter.getInstance(context).loginEventObservable()
                .filter(event -> event.type != UserCenter.LoginEventType.cancel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> listener.onUserChanged(), error -> { });
    }
}
