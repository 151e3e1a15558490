package com.meituan.android.mrn.config;

public class MRNHornListener implements com.facebook.react.views.horn.b {

    public volatile static boolean initialized;

    /**
     * Double-checked locking on a volatile flag registers the listener once even with concurrent
     * callers.
     */
    public static void init(){
        if (initialized){
            return;
        }
        synchronized (MRNHornListener.class){
            if (initialized){
                return;
            }
            com.facebook.react.views.horn.c.b(new MRNHornListener());
            initialized = true;
        }
    }

    @Override
    public boolean a() {

        return MrnRuntimeConfig.getInstance().isEnabled();
    }
}
