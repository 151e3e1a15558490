package com.meituan.msc.extern;

/**
 * 提供token给小程序
 */
public interface AuthTokenProvider {

    // 判断是否登录
    boolean isLoggedIn();

    // 获取token
    String getToken();
}
