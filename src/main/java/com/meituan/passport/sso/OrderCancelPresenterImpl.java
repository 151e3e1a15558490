package com.meituan.passport.sso;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/**
 * Builds the single sign-on info of this app: the signed-in user, or nothing when no one is
 * signed in.
 */
public class OrderCancelPresenterImpl {

    public static SSOInfo getSSOInfo(Context context) {
        UserCenter userCenter = UserCenter.getInstance(context);
        if (!userCenter.isLogin()) {
            return null;
        }
        User user = userCenter.getUser();
        if (user == null || user.token == null) {
            return null;
        }
        SSOInfo info = new SSOInfo();
        info.userId = user.id;
        info.username = user.username;
        info.avatarUrl = user.avatarurl;
        info.token = user.token;
        info.packageName = context.getPackageName();
        return info;
    }
}
