/*
 * Declares a call that builds a module preload request from three strings.
 */
package com.meituan.android.base.homepage.preload;

import com.sankuai.meituan.retrofit2.Call;

public interface ModulePreloadService<T> {
    Call<T> requestModulePreload(String param, String cityId, String preloadContent);
}
