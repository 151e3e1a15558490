/*
 * Receives a loaded LoginConfigResult, or the Throwable when loading fails; onConfigLoadedLegacy
 * is deprecated.
 */
package com.meituan.passport.plugins;

import com.meituan.passport.pojo.LoginConfigResult;

public interface LoginConfigCallback {
    void onConfigLoaded(LoginConfigResult result);
    @Deprecated
    void onConfigLoadedLegacy(LoginConfigResult result, boolean signal);

    void onFailed(Throwable throwable);
}
