package com.meituan.mmp.lib.api.extension;

import com.meituan.mmp.lib.api.ApiFunction;

/**
 * An API that the host adds to the old mini-program container: its name, its other names, and a
 * new function for each call.
 */
public interface ExtensionStandardApiFactory {

    ApiFunction<?, ?> createApiFunction();

    String getApiName();

    String[] getAliasNames();
}
