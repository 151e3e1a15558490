package com.sankuai.titans.protocol.services;

import android.content.Context;
import android.graphics.Color;

import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

/**
 * What a host tells a web container about itself; every method has a default.
 */
public interface IContainerAdapter {

    /**
     * The argument that holds the url of the page to open.
     */
    default String h5UrlParameterName() {
        return "url";
    }

    /**
     * The scheme of the host's own links.
     */
    default String scheme() {
        return "";
    }

    default boolean showTitleBar() {
        return true;
    }

    /**
     * The host's own plugin, or null.
     */
    default ITitansPlugin getBusinessPlugin() {
        return null;
    }

    /**
     * Asked before the page closes its activity, or null.
     */
    default OnActivityFinishListener getActivityFinishListener() {
        return null;
    }

    default int getWebViewBackgroundColor(Context context) {
        return Color.WHITE;
    }
}
