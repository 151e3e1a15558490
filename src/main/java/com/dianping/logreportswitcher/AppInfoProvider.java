/*
 * Declares what the host app reports about itself: channel, app id and a debug flag.
 */
package com.dianping.logreportswitcher;

public interface AppInfoProvider {

    String getChannel();

    String getAppId();

    boolean isDebug();

}
