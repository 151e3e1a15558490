package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

/**
 * An account that signed in on this device before and may be offered again: its number, name,
 * avatar, the ticket that signs it in again and the channel it signed in with.
 */
@Keep
public class RecommendBean implements Parcelable {
    public String phoneNum;
    public long userId;
    public String userName;
    public String avatarUrl;
    public String ticket;
    public int createUserApiType;
    public int isSystemUsername;
    public String loginTime;
    public int isLastLogin;

    public RecommendBean() {
    }

    protected RecommendBean(Parcel in) {
        phoneNum = in.readString();
        userId = in.readLong();
        userName = in.readString();
        avatarUrl = in.readString();
        ticket = in.readString();
        createUserApiType = in.readInt();
        isSystemUsername = in.readInt();
        loginTime = in.readString();
        isLastLogin = in.readInt();
    }

    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel in) {
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNum);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(ticket);
        dest.writeInt(createUserApiType);
        dest.writeInt(isSystemUsername);
        dest.writeString(loginTime);
        dest.writeInt(isLastLogin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the account's profile from the user and keeps what only the stored entry knows (the
     * channel, the sign-in time and the last-login mark); the ticket is the user's when it has one.
     */
    public void copyFromUser(RecommendBean old, User user) {
        if (old != null) {
            ticket = old.ticket;
            createUserApiType = old.createUserApiType;
            loginTime = old.loginTime;
            isLastLogin = old.isLastLogin;
        }
        if (user == null) {
            return;
        }
        userId = user.id;
        phoneNum = user.mobile;
        userName = user.username;
        avatarUrl = user.avatarurl;
        isSystemUsername = user.isSystemUsername;
        if (!TextUtils.isEmpty(user.loginAuthTicket)) {
            ticket = user.loginAuthTicket;
        }
    }

    /**
     * One account is one user id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RecommendBean && ((RecommendBean) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
