package com.meituan.msi.adapter.mtlogin;

import android.support.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The signed-in user as the login APIs answer it.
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
    public int hasPassword;
    public int safetyLevel;
    public boolean isNewUser;
}
