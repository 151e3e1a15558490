/*
 * Registers the authorizeFail API: createApiFunction returns a fresh MTUserModule.AuthorizeFail
 * handler on every call, getApiName returns the SupportApiNames-annotated constant, and
 * getAliasNames returns null, so the API declares no alias names.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;

public class AuthorizeFailApi implements ExtensionStandardApiFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String API_NAME = "authorizeFail";

    @Override
    public ApiFunction<?, ?> createApiFunction() {
        return new MTUserModule.AuthorizeFail();
    }

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public String[] getAliasNames() {
        return null;
    }
}
