package com.meituan.passport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The signed-in user of the app. The user is kept in the app's preferences, so it survives a
 * restart; every sign-in, change, sign-out and cancelled sign-in is sent to the login event
 * observers.
 */
public class UserCenter {

    public static final String ACTION_LOGIN = "com.meituan.android.intent.action.login";
    public static final String SP_NAME = "passport_user_center";
    public static final String KEY_USER = "user";

    public enum LoginEventType {
        login,
        logout,
        update,
        cancel
    }

    /**
     * What happened and the user after it (null after a sign-out or a cancel).
     */
    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    private static volatile UserCenter instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final PublishSubject<LoginEvent> loginEvents = PublishSubject.create();
    private User user;
    private LogoutInfo lastLogoutInfo;
    private final long passportInitTime = System.currentTimeMillis();

    private UserCenter(Context context) {
        this.context = context;
        this.user = readUser();
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * When passport was set up in this process: the first use of the user center.
     */
    public long getPassportInitTime() {
        return passportInitTime;
    }

    public synchronized User getUser() {
        return user;
    }

    /**
     * Signed in when a user with a token is kept.
     */
    public synchronized boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public synchronized String getToken() {
        return user == null ? null : user.token;
    }

    /**
     * The user's id, -1 when nobody is signed in.
     */
    public synchronized long getUserId() {
        return user == null ? -1 : user.id;
    }

    /**
     * Takes the user that the main process keeps (read through its provider) in another process,
     * which neither writes it nor tells the observers.
     */
    public synchronized void setMultiProcessUser(User newUser) {
        user = newUser;
    }

    public Observable<LoginEvent> loginEventObservable() {
        return loginEvents.asObservable();
    }

    public void loginSuccess(User newUser) {
        if (newUser == null) {
            return;
        }
        synchronized (this) {
            user = newUser;
            writeUser(newUser);
        }
        loginEvents.onNext(new LoginEvent(LoginEventType.login, newUser));
    }

    /**
     * Keeps the changed fields of the signed-in user; ignored when nobody is signed in.
     */
    public void updateUser(User newUser) {
        if (newUser == null) {
            return;
        }
        synchronized (this) {
            if (user == null) {
                return;
            }
            user = newUser;
            writeUser(newUser);
        }
        loginEvents.onNext(new LoginEvent(LoginEventType.update, newUser));
    }

    /**
     * The user signs out.
     */
    public void positiveLogout() {
        logout(null);
    }

    /**
     * The app signs the user out, for the reason in logoutInfo; the callback (if any) is told
     * when it is done.
     */
    public void negativeLogout(LogoutInfo logoutInfo, ILogoutCallback callback) {
        logout(logoutInfo);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Signs the user out even when nobody seems signed in, as negativeLogout does.
     */
    public void logoutWithoutCheck(LogoutInfo logoutInfo, ILogoutCallback callback) {
        negativeLogout(logoutInfo, callback);
    }

    /**
     * The sign-in page was left without signing in.
     */
    public void notifyLoginCancel() {
        loginEvents.onNext(new LoginEvent(LoginEventType.cancel, null));
    }

    public synchronized LogoutInfo getLastLogoutInfo() {
        return lastLogoutInfo;
    }

    private void logout(LogoutInfo logoutInfo) {
        boolean wasLogin;
        synchronized (this) {
            wasLogin = user != null;
            user = null;
            lastLogoutInfo = logoutInfo;
            writeUser(null);
        }
        if (wasLogin) {
            loginEvents.onNext(new LoginEvent(LoginEventType.logout, null));
        }
    }

    /**
     * Opens the sign-in page; when there is none, the sign-in counts as cancelled.
     */
    public void startLoginActivity(Activity activity) {
        Context starter = activity != null ? activity : context;
        if (starter == null) {
            return;
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(starter.getPackageName());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            starter.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            loginEvents.onNext(new LoginEvent(LoginEventType.cancel, null));
        }
    }

    private User readUser() {
        if (context == null) {
            return null;
        }
        String json = prefs().getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private void writeUser(User value) {
        if (context == null) {
            return;
        }
        if (value == null) {
            prefs().edit().remove(KEY_USER).apply();
        } else {
            prefs().edit().putString(KEY_USER, gson.toJson(value)).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
