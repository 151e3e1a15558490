/*
 * Turns account changes reported by MsiUserCenter into onUserLoginStatusChange events. onEnable
 * registers this module as a listener and onDisable removes it. Between those calls, each change
 * reaches onUserChanged with the previous user and the new one. It picks a status, and
 * assignUserInfo fills the event with the device UUID and, for a login or an update, a user-info
 * snapshot built from the new user. The event is then both published and broadcast under the
 * module name.
 */
package com.meituan.msi.user;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;
import com.meituan.msi.adapter.mtlogin.UserLoginStatusChangeEvent;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.location.LocationCache;
import com.meituan.msi.location.LocationCacheManager;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.module.BaseApiModule;
import com.meituan.passport.pojo.User;

public class OnUserLoginStatusChangeEvent extends BaseApiModule implements MsiUserCenter.UserChangeListener {

    @Override
    public void onUserChanged(User user, User user1) {
        UserLoginStatusChangeEvent event = new UserLoginStatusChangeEvent();
        // Status follows from which side is null. A null user followed by a non-null one is a
        // login, and a non-null user followed by null is a logout. Two non-null users mean an
        // update, and two nulls mean unknown.
        if (user == null) {
            if (user1 != null) {
                event.status = UserLoginStatusChangeEvent.STATUS_LOGIN;
            } else {
                event.status = UserLoginStatusChangeEvent.STATUS_UNKNOWN;
            }
        } else {
            if (user1 == null) {
                event.status = UserLoginStatusChangeEvent.STATUS_LOGOUT;
            } else {
                event.status = UserLoginStatusChangeEvent.STATUS_UPDATE;
            }
        }

        // User info is always taken from the new user. On a logout or an unknown change it is
        // null, so only the UUID is filled in.
        assignUserInfo(event, user1);

        publishEvent("onUserLoginStatusChange", event);
        broadcastEvent("onUserLoginStatusChange", event);
    }

    @Override
    public void onEnable(Context context, ApiCallback apiCallback) {
        MsiLogger.log("onUserLoginStatusChange register");
        MsiUserCenter.getInstance().addListener(this);
    }

    @Override
    public void onDisable(Context context, ApiCallback apiCallback) {
        MsiLogger.log("onUserLoginStatusChange unRegister");
        MsiUserCenter.getInstance().removeListener(this);
    }

    @Override
    public String getModuleName() {
        return "onUserLoginStatusChange";
    }

    public final void assignUserInfo(UserLoginStatusChangeEvent event, User user) {
        if (event == null) {
            MsiLogger.log("onUserLoginStatusChange assignUserInfoAndUUid because event is null");
            return;
        }
        // The UUID is set before the null-user check, so logout and unknown events still carry it.
        event.uuid = MsiEnvironment.getAppInfo().getUUID();

        if (user == null) {
            MsiLogger.log("onUserLoginStatusChange assignUserInfoAndUUid because user is null");
            return;
        }

        // Only login and update build user info. This method can also be called directly with any
        // status, and then the else branch just logs.
        if (UserLoginStatusChangeEvent.STATUS_LOGIN.equals(event.status)
                || UserLoginStatusChangeEvent.STATUS_UPDATE.equals(event.status)) {
            MtUserInfoResponse.MTUserInfo userInfo = new MtUserInfoResponse.MTUserInfo();
            userInfo.nickName = TextUtils.isEmpty(user.username) ? "" : user.username;
            userInfo.avatarUrl = TextUtils.isEmpty(user.avatarurl) ? "" : user.avatarurl;
            // Gender is always 0, while country and language below are fixed values.
            userInfo.gender = 0;
            LocationCacheManager locationCacheManager = MsiEnvironment.getLocationCacheManager();
            if (locationCacheManager != null) {
                LocationCache locationCache = locationCacheManager.getCurrent();
                // Province and city get the same location cache key, or an empty string when there
                // is no current cache or its key is empty. With no cache manager, both keep their
                // defaults.
                String provinceOrCity = (locationCache != null && !TextUtils.isEmpty(locationCache.getKey())) ? locationCache.getKey() : "";
                userInfo.province = provinceOrCity;
                userInfo.city = provinceOrCity;
            }
            userInfo.country = "中国";
            userInfo.language = "zh_CN";
            userInfo.token = TextUtils.isEmpty(user.token) ? "" : user.token;
            // The assignment inside valueOf sets userId and its string form together, so an id of
            // 12345 gives userId 12345 and userIdString "12345".
            userInfo.userIdString = String.valueOf(userInfo.userId = user.id);
			userInfo.userChannel = user.userChannel;
            event.userInfo = userInfo;
        } else {
            MsiLogger.log("onUserLoginStatusChange assignDefaultUserInfo fail because event.status is "
                    + "logout or unknown");
        }
    }

}
