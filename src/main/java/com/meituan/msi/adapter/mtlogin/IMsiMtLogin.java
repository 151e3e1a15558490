/*
 * Declares the login and user-info calls an MSI API class provides. Each @MsiApiMethod gives the
 * exposed name, marks the method extendable, and names its response or request class. The void
 * methods take only an MsiContext, except msiMtLogout, which also takes an MtLogoutParam. The Sync
 * methods return their response object directly.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiMtLogin extends IMsiApi {
    @MsiApiMethod(isExtendable = true, name = "mtGetUserInfo", response = MtUserInfoResponse.class)
    void getMTUserInfo(MsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "mtGetUserInfoSync", response = MtUserInfoResponse.class)
    MtUserInfoResponse getMTUserInfoSync(MsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "getUserInfo", response = MtUserInfoResponse.class)
    void getUserInfo(MsiContext msiContext);

    /**
     * Names no response class, whereas checkSessionSync names MtCheckSessionResponse.
     */
    @MsiApiMethod(isExtendable = true, name = "mtCheckSession")
    void mtCheckSession(MsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "mtCheckSessionSync", response = MtCheckSessionResponse.class)
    MtCheckSessionResponse checkSessionSync(MsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "login", response = MtLoginResponse.class)
    void msiLogin(MsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "mtLogin", response = MtLoginResponse.class)
    void msiMtLogin(MsiContext msiContext);

    /**
     * The request class matches the type of the first parameter.
     */
    @MsiApiMethod(isExtendable = true, name = "mtLogout", request = MtLogoutParam.class)
    void msiMtLogout(MtLogoutParam mtLogoutParam, MsiContext msiContext);
}
