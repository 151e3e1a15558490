/*
 * Holds the signed-in account's fields from the server's reply; RecommendBean.copyFromUser copies
 * its id, mobile, name, avatar and system-name mark into a stored recommended account.
 */
package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The signed-in account as the passport server returns it.
 */
@Keep
public class User {
    public long id;
    public String token;
    public String username;
    public String mobile;
    public String avatarurl;
    public int userChannel;
    public int newreg;
    public int isSystemUsername;
    public int passwordLevel;
    public int safetyLevel;
    public int hasPassword;
    public int needResetPassword;
    /**
     * copyFromUser takes this as the recommended account's ticket only when it is non-empty, so an
     * empty value keeps the stored ticket.
     */
    public String loginAuthTicket;
    public String unionJumpUrl;
    public int needVerifyUnion;
    public long loginTime;
    public String talentPageIcon;
    public int saveTimes;
    public double saveAmount;

    @Override
    public String toString() {
        // Only the id and the username go into the text; the token and every other field are left
        // out.
        return "User{id=" + id + ", username='" + username + "'}";
    }
}
