package com.meituan.passport;

import android.content.Context;

import com.meituan.passport.pojo.User;

/**
 * Stores the signed-in user; changes go through the user center, which keeps the session.
 */
public class UserStore {

    private static volatile UserStore instance;

    private final Context context;

    private UserStore(Context context) {
        this.context = context;
    }

    public static UserStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the stored user; ignored when nobody is signed in.
     */
    public void updateUser(User user) {
        UserCenter.getInstance(context).updateUser(user);
    }
}
