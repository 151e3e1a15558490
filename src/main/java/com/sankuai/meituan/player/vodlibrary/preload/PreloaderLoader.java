/*
 * Singleton that names the preloader implementation to use and builds it by reflection.
 * getInstance returns the instance held by InstanceHolder, which is created when that nested class
 * is first initialized. getDefaultClassName returns the TX class name unless patched.
 * createInstance loads the named class and calls its constructor that takes a single Context.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;

public class PreloaderLoader
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class InstanceHolder
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built on first access to InstanceHolder. JVM class initialization makes this happen once
         * and thread-safely.
         */
        public static final PreloaderLoader INSTANCE = new PreloaderLoader();

        public static PreloaderLoader getInstance()
        {
            return INSTANCE;
        }
    }

    public static final String TX_PRELOADER_CLASS_NAME = "com.sankuai.meituan.player.txvodplayer.MTTxVodPreloader";
    public static final String RIVER_RUN_PRELOADER_CLASS_NAME = "com.sankuai.meituan.riverrun.MTRiverRunPreloader";


    public PreloaderLoader()
    {
    }


    public static PreloaderLoader getInstance()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3536336)) {
            return (PreloaderLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3536336);
        }
        return InstanceHolder.getInstance();
    }

    public String getDefaultClassName()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4094141)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4094141);
        }
        return TX_PRELOADER_CLASS_NAME;
    }

    public Object createInstance(Context context, int preloadScene, String className){

        if(PatchProxy.isSupport(new Object[]{context, new Integer(preloadScene), className}, this, changeQuickRedirect, 15728371)) {
            return PatchProxy.accessDispatch(new Object[]{context, new Integer(preloadScene), className}, this, changeQuickRedirect, 15728371);
        }
        Object preloaderObject = null;
        try {
            // Requires a public constructor taking exactly one Context, and preloadScene is not
            // passed to it. Any failure is caught, printed and turned into a null return: a
            // missing class, no such constructor, or a constructor that throws.
            Constructor<?> constructor = Class.forName(className).getConstructor(Context.class);
            preloaderObject = constructor.newInstance(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return preloaderObject;
    }
}
