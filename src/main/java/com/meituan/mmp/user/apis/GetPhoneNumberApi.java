/*
 * Registers the getPhoneNumber API: getApiName returns the constant marked with SupportApiNames,
 * createApiFunction returns a new MTUserModule.GetPhoneNumber handler each time it is called, and
 * getAliasNames returns null, so no aliases are declared.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;

public class GetPhoneNumberApi implements ExtensionStandardApiFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String API_NAME = "getPhoneNumber";

    @Override
    public ApiFunction<?, ?> createApiFunction() {
        return new MTUserModule.GetPhoneNumber();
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
