/*
 * Fills the request parameters for an operator one-key login. Each field wraps its value in
 * ClickActionUtils and is read through getValue. addOperatorParams first lets LoginRequestBase add
 * its own parameters. Then, only when an operator type is set, it adds an extra_param string
 * picked by that type, a secondary_version of 1 and, in recommend mode, the ticket kept by
 * RecommendHelper.
 */
package com.meituan.passport.onekeylogin.model;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.request.LoginRequestBase;
import com.meituan.passport.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OperatorLoginParams extends LoginRequestBase {
    /**
     * Patch hook read by the PatchProxy check at the top of addOperatorParams.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClickActionUtils<String> loginType;
    public ClickActionUtils<String> bizType;
    public ClickActionUtils<String> sourceType;
    public ClickActionUtils<String> sceneType;
    public ClickActionUtils<String> authToken;
    public ClickActionUtils<String> operatorType;
    public ClickActionUtils<String> categoryPage;
    public ClickActionUtils<String> authTicket;

    @Override
    public void addOperatorParams(Map<String, Object> params) {
        // If a runtime patch handles this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11499905)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11499905);
            return;
        }
        super.addOperatorParams(params);
        // A missing or empty operator type stops after the base parameters, so none of the three
        // keys below is added.
        if (operatorType == null || TextUtils.isEmpty(operatorType.getValue())) {
            return;
        }
        String extra_str = null;
        // Example: the value "2" loads the string resource china_unicom_onekey_login. A value
        // other than "0", "1" or "2" leaves extra_str null, and that null is still passed to
        // putParam.
        switch (operatorType.getValue()) {
            case "1":
                extra_str = ResourceUtils.getInstance().getString("china_mobile_onekey_login");
                break;
            case "2":
                extra_str = ResourceUtils.getInstance().getString("china_unicom_onekey_login");
                break;
            case "0":
                extra_str = ResourceUtils.getInstance().getString("china_telecom_onekey_login");
                break;
            default:
                break;
        }
        putParam(params, "extra_param", extra_str);
        putParam(params, "secondary_version", 1);
        // The ticket is added only while RecommendHelper reports recommend mode, and it is read
        // from the same singleton.
        if (RecommendHelper.getInstance().isRecommendMode()) {
            putParam(params, "login_auth_ticket", RecommendHelper.getInstance().getTicket());
        }
    }
}
