package com.sankuai.ehwebview;

import android.content.Context;
import android.view.View;

import com.sankuai.ehwebview.module.ModuleListener;
import com.sankuai.ehwebview.module.WebModule;
import com.sankuai.ehwebview.view.PageHost;

/**
 * Makes the web module of a screen (mode 1: a tab, mode 2: a full screen).
 */
public final class ModuleFactory {

    private ModuleFactory() {
    }

    public static WebModule create(Context context, View webContainer, int mode, PageHost host, ModuleListener listener) {
        return new WebModule(host, listener);
    }
}
