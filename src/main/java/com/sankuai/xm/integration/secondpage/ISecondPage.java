package com.sankuai.xm.integration.secondpage;

import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.IIntegrable;

/**
 * 二级页面路由
 */
public interface ISecondPage extends IIntegrable {
    /**
     * 打开页面
     * @param context  {@link Context}
     * @param url  网页地址
     * @param isBom  是否有头部
     * @param extra 跳转参数
     * @param appId APPID
     */
    void openPage(Context context, String url, boolean isBom,
                  String extra, long appId, String source, String type);

    /**
     * 打开网页链接
     * @param context {@link Context}
     * @param url 网页地址
     * @param refer 打开网页地址的来源
     */
    void openLink(Context context, String url, String refer);

    /**
     * 获取跳转用的Intent
     */
    void getIntent(Context context, long appId, long pushId, Callback<Intent> callback);
}
