/*
 * Posts runnables to the Android main thread through one shared Handler bound to the main Looper.
 * SingletonHolder holds the one shared instance, and postToMain queues each runnable so it runs
 * later on that thread rather than inline, even when called from the main thread.
 */
package com.sankuai.meituan.city;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityMainPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler;

    public CityMainPoster() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7933267)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7933267);
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void postToMain(Runnable notice) {
        Object[] objArr = {notice};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1281813)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1281813);
            return;
        }
        // This recreates the handler when a patch replaced the constructor's body and left the
        // field unset.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(notice);
    }

    public static CityMainPoster getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is built when SingletonHolder is first initialized, which normally happens on the
         * first getInstance call.
         */
        public static CityMainPoster INSTANCE = new CityMainPoster();
    }
}
