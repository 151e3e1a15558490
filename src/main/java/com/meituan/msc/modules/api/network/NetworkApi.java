package com.meituan.msc.modules.api.network;

/**
 * The container's network API. An app's own token comes from the app's sign-in service, which
 * the build does not have: no app has one, so callers fall back to the user's token.
 */
public class NetworkApi {

    public static String getAppToken(String appId) {
        return null;
    }
}
