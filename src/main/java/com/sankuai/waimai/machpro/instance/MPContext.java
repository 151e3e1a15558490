package com.sankuai.waimai.machpro.instance;

import android.content.Context;

/**
 * What a module of a MachPro page sees of it: the Android context it runs in and its instance.
 */
public class MPContext {
    public final Context context;
    public final MachInstance instance;

    public MPContext(Context context, MachInstance instance) {
        this.context = context;
        this.instance = instance;
    }

    public Context getContext() {
        return context;
    }

    public MachInstance getInstance() {
        return instance;
    }
}
