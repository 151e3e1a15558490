package com.sankuai.meituan.mtlive.core;

import android.content.Context;

/**
 * An engine built on native libraries: attached to the app with the urls it loads from, then
 * started.
 */
public abstract class BaseTxEngine extends LiveEngineBase {

    public void attach(Context context, StreamUrlSet urlSet) {
        load(context, urlSet);
    }

    public abstract void start();

    public abstract String[] getSoNames();
}
