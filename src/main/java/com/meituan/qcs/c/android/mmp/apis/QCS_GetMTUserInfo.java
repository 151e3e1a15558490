/*
 * Answers the user-info request from the user held by the UserCenter. A logged-out caller gets
 * notifyFail with code -1. Otherwise the user's name, avatar, token, id and channel go into an
 * MTUserInfo, and the environment UUID is added to the outer result. City and province both come
 * from the MMP city controller when one exists, while gender, country and language are fixed
 * values.
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.android.qcsc.basesdk.user.UserCenterProvider;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPCityController;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;

public class QCS_GetMTUserInfo extends AbsUserModule.AbsGetMTUserInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final Empty data, final IApiCallback mIApiCallback) {
        UserCenter mUserCenter = UserCenterProvider.getUserCenter(getContext());
        // The login check runs before getUser, so the user fields below are only read for a
        // logged-in session.
        if (!mUserCenter.isLogin()) {
            notifyFail(-1, "QCS: not login yet", mIApiCallback);
            return;
        }
        User user = mUserCenter.getUser();
        MMPCityController cityController = MMPEnvHelper.getCityController();
        AbsUserModule.GetMTUserInfoResult.MTUserInfo userInfo = new AbsUserModule.GetMTUserInfoResult.MTUserInfo();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        userInfo.gender = 0;
        // Without a city controller, city and province stay unset and the call still succeeds;
        // with one, both receive the same getCityName value.
        if (cityController != null) {
            userInfo.city = cityController.getCityName();
            userInfo.province = cityController.getCityName();
        }
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        userInfo.userChannel = user.userChannel;

        AbsUserModule.GetMTUserInfoResult result = new AbsUserModule.GetMTUserInfoResult();
        result.userInfo = userInfo;
        // The UUID sits on the outer result next to userInfo, not inside it.
        result.uuid = MMPEnvHelper.getEnvInfo().getUUID();

        notifySuccess(result, mIApiCallback);
    }
}
