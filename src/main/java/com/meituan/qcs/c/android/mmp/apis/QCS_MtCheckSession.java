/*
 * Reports whether a user is logged in. The call succeeds with no payload when the UserCenter
 * exists and says it is logged in, and otherwise fails with code -1 and the "not login yet"
 * message.
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.android.qcsc.basesdk.user.UserCenterProvider;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QCS_MtCheckSession extends AbsUserModule.AbsMtCheckSession {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final Empty data, final IApiCallback mIApiCallback) {
        // If PatchProxy reports support for this method, the call goes to accessDispatch and the
        // login check below is skipped.
        if (PatchProxy.isSupport(new Object[]{mApiName, data, mIApiCallback}, this, changeQuickRedirect, false, "3f1a6821b8d597e4904f0a181feda41d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mApiName, data, mIApiCallback}, this, changeQuickRedirect, false, "3f1a6821b8d597e4904f0a181feda41d");
            return;
        }
        final UserCenter mUserCenter = UserCenterProvider.getUserCenter(getContext());
        // A null UserCenter is treated exactly like a logged-out user, so this method never
        // dereferences null.
        if (mUserCenter != null && mUserCenter.isLogin()) {
            notifySuccess(null, mIApiCallback);
        } else {
            notifyFail(-1, "QCS: not login yet", mIApiCallback);
        }
    }
}
