package com.meituan.msi.adapter.mtlogin;

import android.support.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The signed-in user as the login APIs answer it (MTUserInfoImpl adds password, new-user and
 * safety fields).
 */
@MsiSupport
@Keep
public class UserInfo {
    public String nickName;
    public String avatarUrl;
    public int gender;
    public String province;
    public String city;
    public String country;
    public String language;
    public String token;
    public int userChannel;
    public String phoneNumber;
}
