/*
 * Interface for supplying the current user's login state, identity, name, push token and channel.
 */
package com.sankuai.meituan.skyeye.library.core;

public interface AccountInfoProvider {
    boolean isLoggedIn();
    String getLoginType();
    String getUserId();
    String getUserName();
    String getPushToken();
    String getChannel();
}
