/*
 * Serializable holder for a project's content string, with a server update time and a client
 * update time. Freshness depends only on the server time: both isNewer forms compare it strictly,
 * and neither reads the client time.
 */
package com.meituan.android.paykeqing.core.data.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class KQProjectContent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;

    public long contentUpdateClientTime;
    public long contentUpdateServerTime;

    /**
     * True only when this content's server time is strictly greater than the argument, so 100
     * against 100 gives false. The parameter shadows the field, so the field is read through the
     * getter.
     */
    public boolean isNewer(long contentUpdateServerTime) {
        Object[] args = new Object[]{new Long(contentUpdateServerTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 14179689) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 14179689)).booleanValue() : getContentUpdateServerTime() > contentUpdateServerTime;
    }

    public static boolean isNewer(KQProjectContent first, KQProjectContent second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8772530)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8772530)).booleanValue();
        }
        // A null first is never newer, and a present first always beats a null second. Two nulls
        // give false because first is checked before second. Otherwise 200 against 150 gives true
        // and 150 against 150 gives false.
        boolean newer = false;
        if (first == null) {
            return false;
        }
        if (second == null) {
            return true;
        }
        if (first.getContentUpdateServerTime() > second.getContentUpdateServerTime()) {
            newer = true;
        }
        return newer;
    }

    public String getContent() {
        return this.content;
    }

    public long getContentUpdateClientTime() {
        return this.contentUpdateClientTime;
    }

    public long getContentUpdateServerTime() {
        return this.contentUpdateServerTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUpdateClientTime(long time) {
        Object[] args = new Object[]{new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12217809)) {
            PatchProxy.accessDispatch(args, this, redirect, 12217809);
        } else {
            this.contentUpdateClientTime = time;
        }
    }

    public void setContentUpdateServerTime(long time) {
        Object[] args = new Object[]{new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12077480)) {
            PatchProxy.accessDispatch(args, this, redirect, 12077480);
        } else {
            this.contentUpdateServerTime = time;
        }
    }

}
