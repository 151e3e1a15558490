/*
 * Registers the login API under its annotated constant; createApiFunction creates a new
 * MTUserModule.Login handler for every call, and getAliasNames returns null, so the API has no
 * alternative names.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;

public class LoginApi implements ExtensionStandardApiFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String API_NAME = "login";

    @Override
    public ApiFunction<?, ?> createApiFunction() {
        return new MTUserModule.Login();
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
