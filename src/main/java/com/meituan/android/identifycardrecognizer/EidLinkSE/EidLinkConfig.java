/*
 * Supplies the connection settings for the card-reading SDK: an app id, a host and a port, each
 * chosen between two static values by one flag, plus an HTTP port picked by the kind of read. Each
 * getter first lets a patch redirect answer in its place. Otherwise it reads the shared static
 * fields, so a change to those fields takes effect on the next call.
 */
package com.meituan.android.identifycardrecognizer.EidLinkSE;

import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EidLinkConfig {

    public static String testAppId = "TEST_APP_ID_PLACEHOLDER";
    public static String appId = "APP_ID_PLACEHOLDER";

    public static String testHost = "es-test.eidlink.com";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String host = "es.eidlink.com";

    public static int testPort = 26814;
    public static int port = 52302;

    public static int defaultHttpPort = 9699;
    public static int travelHttpPort = 1444;

    /**
     * Returns appId when PayUtils.isDowngradeEnabled(null) is true and testAppId otherwise;
     * getHost and getPort test the same flag, so the three values stay paired.
     */
    public static String getAppId()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 383042)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 383042);
        }
        if (PayUtils.isDowngradeEnabled(null)) {
            return appId;
        } else {
            return testAppId;
        }
    }

    public static int getPort()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1088631)) {
            return ((int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1088631));
        }
        if (PayUtils.isDowngradeEnabled(null)) {
            return port;
        } else {
            return testPort;
        }
    }

    public static String getHost()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15520120)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15520120);
        }
        if (PayUtils.isDowngradeEnabled(null)) {
            return host;
        } else {
            return testHost;
        }
    }

    /**
     * Unlike the other getters this ignores the flag: true gives travelHttpPort and false gives
     * defaultHttpPort.
     */
    public static int getTravelPort(boolean isTrael)
    {
        // The boolean is boxed as a Byte of 1 or 0 so it can be passed to the redirect.
        if (PatchProxy.isSupport(new Object[]{new Byte(isTrael ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15449905)) {
            return ((int) PatchProxy.accessDispatch(new Object[]{new Byte(isTrael ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15449905));
        }
        return (isTrael ? travelHttpPort : defaultHttpPort);
    }

}
