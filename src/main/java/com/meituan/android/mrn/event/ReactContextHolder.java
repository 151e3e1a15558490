/*
 * Event data that pairs a weakly held React context with a scene id; the id is -1 until it is set.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.utils.event.BaseEventData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ReactContextHolder extends BaseEventData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so the holder does not keep the context alive; getReactContext returns null once the
     * context is collected or if it was never set.
     */
    public WeakReference<ReactContext> reactContextRef;
    public int sceneId;

    public ReactContextHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4788724)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4788724);
        } else {
            this.sceneId = -1;
        }
    }

    public ReactContext getReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3404682)) {
            return (ReactContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3404682);
        } else {
            return reactContextRef == null ? null : reactContextRef.get();
        }
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setReactContext(ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 7989783)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 7989783);
        } else {
            // Each call replaces the earlier reference, and passing null makes getReactContext
            // return null.
            this.reactContextRef = new WeakReference<>(reactContext);
        }
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }
}
