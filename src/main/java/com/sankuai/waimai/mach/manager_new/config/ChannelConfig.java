/*
 * Holds the channel name strings and exposes each through a static getter that first asks
 * PatchProxy whether a replacement is registered via changeQuickRedirect, returning the dispatched
 * result instead of the constant when it is.
 */
package com.sankuai.waimai.mach.manager_new.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelConfig {

    /**
     * Stays null unless assigned elsewhere; every getter hands it to PatchProxy to decide whether
     * to bypass its constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String appName = "waimai";
    public static final String lazyDownloadChannel = "lazy-download";
    /**
     * Built from appName, so this resolves to "waimai-right-now"; homepageChannel follows the same
     * pattern.
     */
    public static final String rightNowChannel = appName + "-right-now";
    public static final String homepageChannel = appName + "-homepage";

    public static String getLazyDownloadChannel(){
        // The dispatched value is cast to String, so any replacement must return a String or the
        // cast throws.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5359926)){
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5359926);
        }else{
            return lazyDownloadChannel;
        }
    }

    public static String getRightNowChannel(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 784616)){
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 784616);
        }else{
            return rightNowChannel;
        }
    }

    public static String getHomepageChannel(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16471698)){
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16471698);
        }else{
            return homepageChannel;
        }
    }
}
