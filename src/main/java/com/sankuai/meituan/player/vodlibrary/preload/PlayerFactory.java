/*
 * Builds a Preloader by asking PreloaderLoader for its default class name, creating that class
 * reflectively, and wrapping the result in a DelegatingPreloader.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayerFactory
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MTPlayerFactory";
    /**
     * Returns null rather than throwing in four cases: the class name is empty, the class cannot
     * be loaded or constructed, or the object does not implement Preloader. Callers must check for
     * null. preloadScene is handed to the loader, but the loader's constructor call does not pass
     * it on.
     */
    public static DelegatingPreloader createPlayer(Context context, int preloadScene)
    {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(preloadScene)}, null, changeQuickRedirect, 5645541)) {
            return (DelegatingPreloader) PatchProxy.accessDispatch(new Object[]{context, new Integer(preloadScene)}, null, changeQuickRedirect, 5645541);
        }
        String className = PreloaderLoader.getInstance().getDefaultClassName();
        // log message is built but not emitted
        new StringBuilder().append("createPlayer with className: ").append(className);

        if (!TextUtils.isEmpty(className)) {
            Object instance = PreloaderLoader.getInstance().createInstance(context, preloadScene, className);
            // instanceof is false for null, so a failed reflective creation falls through to the
            // null return.
            if (instance instanceof Preloader) {
                return new DelegatingPreloader((Preloader) instance);
            }
        }
        return null;
    }
}
