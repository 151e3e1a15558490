/*
 * Launches pages from an Intent and routes their results back. A launch carries a request code,
 * optional Bundle options, launch parameters and an optional ResultCallback, and onPageResult
 * delivers the result code and data for a given page.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.PageLaunchParams;

public interface PageNavigator {
    void attachPage(Page page);

    void startActivity(Intent mIntent);

    void startPageWithCallback(
            Intent intent,
            int requestCode,
            PageLaunchParams launchParams,
            @Nullable ResultCallback callback);

    void startPageForCallback(Intent intent, int requestCode, @Nullable ResultCallback callback);

    void startPageForResult(
            Intent intent,
            int requestCode,
            @Nullable Bundle options,
            PageLaunchParams launchParams,
            @Nullable ResultCallback callback);

    void onPageResult(Page page, int resultCode, int requestCode, Intent data);

    /**
     * 页面启动回调
     */
    interface ResultCallback {
        /**
         * 页面启动的回调函数
         *
         * @param resultCode Activity 标准的 resultCode
         * @param data       关闭页面携带的返回数据
         */
        void onResult(int resultCode, Intent data);

        /**
         * Reports a failed launch with a result code and an error message.
         */
        void onFail(int resultCode, String errMsg);
    }
}
