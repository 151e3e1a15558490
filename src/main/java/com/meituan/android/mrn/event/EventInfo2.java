/*
 * Holds the data passed with a container lifecycle event: the activity with its configuration or
 * key event, any extras, and the bundle name, page id, scene id, entry uri and event type.
 */
package com.meituan.android.mrn.event;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public Configuration newConfig;
    public KeyEvent keyEvent;
    public Bundle extras;
    public String bundleName;
    public int pageId;
    public int sceneId;
    public String enterUri;
    public int eventType;

    public EventInfo2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4991658)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4991658);
        } else {
            // Both ids default to -1, so an id that was never set can be told apart from 0.
            pageId = -1;
            sceneId = -1;
        }
    }

    /**
     * Appends bundleName, sceneId, pageId and enterUri to Object's default text; unset string
     * fields print as "null".
     */
    @Override
    @NonNull
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4655985)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4655985);
        } else {
            return super.toString()
                    + " bundleName:"
                    + bundleName
                    + " sceneId: "
                    + sceneId
                    + " PageId:"
                    + pageId
                    + " enterUri:"
                    + enterUri;
        }

    }
}
