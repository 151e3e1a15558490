/*
 * Declares one call that builds a preload request from one parameter.
 */
package com.meituan.android.base.homepage.preload;

import com.sankuai.meituan.retrofit2.Call;

public interface PreloadService<T> {
    Call<T> requestPreload(String param);
}
