/*
 * Caches the primary clip and its description in memory so repeated reads do not call the caller's
 * supplier each time. A getter calls its supplier only while the matching stale flag is set, then
 * stores the result and clears the flag. A foreground callback registered in the constructor sets
 * both flags again. Reads answered from the cache report an access to the optional listener, and
 * fresh fetches do not. Callers share one instance from getInstance, and several methods first
 * hand the call to a PatchProxy patch when one is installed.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;

import com.meituan.android.privacy.impl.ForegroundMonitor;
import com.meituan.android.privacy.interfaces.ClipboardListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 剪切板数据缓存，应用回到前台时缓存失效，下次读取时重新从系统获取。
 */
public class ClipboardCache {
    /**
     * Source of the clip, called only while the cached copy is stale.
     */
    public interface ClipSupplier {
        ClipData get();
    }

    /**
     * Source of the description, called only while the cached description is stale.
     */
    public interface DescriptionSupplier {
        ClipDescription get();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked check in getInstance only sees a fully constructed object.
     */
    public static volatile ClipboardCache instance;
    public ClipData primaryClip;
    public ClipDescription primaryClipDescription;
    /**
     * The constructor sets both to true, so the first read of each value goes to its supplier. The
     * setters clear them and invalidate sets them again.
     */
    public boolean clipStale, descriptionStale;

    public ForegroundMonitor.ForegroundCallback changeListener;
    public ClipboardListener listener;

    public static ClipboardCache getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch supplies the instance and the
        // lazy creation below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 1724502)) {
            return (ClipboardCache) PatchProxy.accessDispatch(args, null, redirect, 1724502);
        }
        // The unlocked test avoids taking the lock once the instance exists. The second test stops
        // two threads that both passed the first test from each creating an instance.
        if (instance == null) {
            synchronized (ClipboardCache.class) {
                if (instance == null) {
                    instance = new ClipboardCache();
                }
            }
        }
        return instance;
    }

    public ClipboardCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9494856)) {
            PatchProxy.accessDispatch(args, this, redirect, 9494856);
            return;
        }
        clipStale = true;
        descriptionStale = true;
        // 回到前台时让缓存失效
        changeListener = new ForegroundMonitor.ForegroundCallback() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground) {
                    invalidate();
                }
            }
        };
        ForegroundMonitor.addCallback(changeListener);
    }

    /**
     * The stale flags are left as they are, so a getter whose flag is clear returns null until
     * invalidate runs.
     */
    public void clear() {
        primaryClip = null;
        primaryClipDescription = null;
    }

    public void setPrimaryClip(ClipData clip) {
        this.primaryClip = clip;
        clipStale = false;
    }

    public ClipData getPrimaryClip(ClipSupplier clipSupplier) {
        Object[] args = {clipSupplier};
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14173260)) {
            return (ClipData) PatchProxy.accessDispatch(args, this, redirect, 14173260);
        }
        // When stale, the fetched clip is cached and returned without notifying the listener. A
        // null result is cached too and served on later reads.
        if (clipStale) {
            ClipData clip = clipSupplier.get();
            setPrimaryClip(clip);
            return clip;
        } else {
            notifyListener("clpb.getPrimClip");
            return primaryClip;
        }
    }

    public void setPrimaryClipDescription(ClipDescription clipDescription) {
        this.primaryClipDescription = clipDescription;
        descriptionStale = false;
    }

    public ClipDescription getPrimaryClipDescription(DescriptionSupplier descriptionSupplier) {
        Object[] args = {descriptionSupplier};
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 866412)) {
            return (ClipDescription) PatchProxy.accessDispatch(args, this, redirect, 866412);
        }
        // Follows the same stale-or-cached rule as getPrimaryClip, with its own flag and access
        // name.
        if (descriptionStale) {
            ClipDescription des = descriptionSupplier.get();
            setPrimaryClipDescription(des);
            return des;
        } else {
            notifyListener("clpb.getPrimClipDescrip");
            return primaryClipDescription;
        }
    }

    /**
     * Example: if the flag is stale and the supplier returns a clip with two items, that clip is
     * cached and the first item's text is returned. If the supplier returns null or an empty clip,
     * nothing is stored and the previously cached clip is used instead.
     */
    public CharSequence getText2(ClipSupplier clipSupplier) {
        Object[] args = {clipSupplier};
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10731960)) {
            return (CharSequence) PatchProxy.accessDispatch(args, this, redirect, 10731960);
        }
        CharSequence text = "";
        if (clipStale) {
            ClipData clip = clipSupplier.get();
            // A null or empty clip leaves the flag set, so the next call asks the supplier again.
            if (clip != null && clip.getItemCount() > 0) {
                setPrimaryClip(clip);
                // ClipData.Item.getText returns null for an item that holds no text, so the result
                // can be null.
                text = clip.getItemAt(0).getText();
                return text;
            }
        }
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            text = primaryClip.getItemAt(0).getText();
            notifyListener("clpb.getTxt");
        }
        return text;
    }

    public void setText(CharSequence text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1181855)) {
            PatchProxy.accessDispatch(args, this, redirect, 1181855);
            return;
        }
        // Only the clip is replaced and marked fresh; the cached description keeps its old value
        // and its flag.
        this.primaryClip = ClipData.newPlainText("", text);
        clipStale = false;
    }

    public void invalidate() {
        clipStale = true;
        descriptionStale = true;
    }

    public void setListener(ClipboardListener listener) {
        this.listener = listener;
    }

    public final void notifyListener(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = ClipboardCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14530507)) {
            PatchProxy.accessDispatch(args, this, redirect, 14530507);
            return;
        }
        // The listener is optional. It receives the access name and true only for reads served
        // from the cache.
        if (listener != null) {
            listener.onClipboardAccess(name, true);
        }
    }
}
