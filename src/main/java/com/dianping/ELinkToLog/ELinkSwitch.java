/*
 * Gson target for one switch rule; absent int fields default to 0, which turns off both reporting
 * and param insertion.
 */
package com.dianping.ELinkToLog;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ELinkSwitch {
    public String platform;
    public int on;
    public int insertParamOn;
    public int appID;
    public String appName;
    @Keep
    public List<String> insertBlackParam;
}
