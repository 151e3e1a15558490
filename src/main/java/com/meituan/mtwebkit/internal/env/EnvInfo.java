/*
 * Holds the app and user facts as public fields that the getters return unchanged; strings start
 * empty and numbers at zero until something fills them.
 */
package com.meituan.mtwebkit.internal.env;

/**
 * The app and user facts the kernel's update sends along.
 */
public class EnvInfo {
    public String userId = "";
    public String uuid = "";
    public long cityId;
    public String channel = "";
    public int appId;

    public String getUserId() {
        return userId;
    }

    public String getUUID() {
        return uuid;
    }

    public long getCityID() {
        return cityId;
    }

    public String getChannel() {
        return channel;
    }

    public int getAppID() {
        return appId;
    }
}
