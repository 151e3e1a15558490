/*
 * Eager singleton tracking one current PersonaUser: login replaces it, logout sets it to null, and
 * volatile lets other threads read the latest value.
 */
package com.meituan.android.common.aidata.feature.persona;

/**
 * 画像用户中心：当前登录的画像用户，登出后为 null
 */
public class UserCenterManager {

    private static final UserCenterManager INSTANCE = new UserCenterManager();
    private volatile PersonaUser currentUser;

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void userLogin(PersonaUser user) {
        currentUser = user;
    }

    public void userLogout() {
        currentUser = null;
    }

    public PersonaUser getCurrentUser() {
        return currentUser;
    }
}
