/*
 * Passes clipboard calls to the platform ClipboardManager, which is fetched once from the
 * application context. getPrimaryClip and getText tell the listener of the read before reading;
 * the other calls report nothing. With a null context the manager stays null, and the calls answer
 * false or null or do nothing. The package name argument reaches only the listener.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.BaseConfig2;
import com.meituan.android.privacy.interfaces.ClipboardPackageGuard;

/**
 * The clipboard handed out while no service factory is registered: each call goes to the
 * platform ClipboardManager, and the listener (when given) is told of every read with the name
 * of the caller.
 */
public class DefaultClipboardPackageGuard implements ClipboardPackageGuard {

    /**
     * Null when the guard is built with a null context.
     */
    public ClipboardManager clipboardManager;
    public BaseConfig2 listener;

    public DefaultClipboardPackageGuard(Context context) {
        this(context, null);
    }

    public DefaultClipboardPackageGuard(Context context, BaseConfig2 listener) {
        this.listener = listener;
        if (context != null) {
            // Looked up on the application context, not on the context passed in.
            clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    public final void notifyRead(String name) {
        if (listener != null) {
            // The second argument is false for every report made from this class.
            listener.onClipboardAccess(name, false);
        }
    }

    @Override
    public boolean hasPrimaryClip(String packageName) {
        return clipboardManager != null && clipboardManager.hasPrimaryClip();
    }

    @Nullable
    @Override
    public ClipData getPrimaryClip(String packageName) {
        if (clipboardManager == null) {
            return null;
        }
        // Reported before the read, so the listener hears of it even when the clip is empty.
        notifyRead(packageName);
        return clipboardManager.getPrimaryClip();
    }

    @Nullable
    @Override
    public ClipDescription getPrimaryClipDescription(String packageName) {
        return clipboardManager != null ? clipboardManager.getPrimaryClipDescription() : null;
    }

    @Override
    public void setPrimaryClip(String packageName, @NonNull ClipData clip) {
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
    }

    @Override
    public void clearPrimaryClip(String packageName) {
        if (clipboardManager != null) {
            clipboardManager.clearPrimaryClip();
        }
    }

    @Override
    public CharSequence getText(String packageName) {
        if (clipboardManager == null) {
            return null;
        }
        // Reported before the clip is read, just as in getPrimaryClip.
        notifyRead(packageName);
        ClipData clip = clipboardManager.getPrimaryClip();
        // Returns null both when there is no clip and when it has no items; otherwise only the
        // first item's text comes back, which is null for an item without text.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    @Override
    public void setText(String packageName, CharSequence text) {
        if (clipboardManager != null) {
            // Replaces the whole primary clip with a plain-text clip that has no label.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    @Override
    public boolean hasText(String packageName) {
        if (clipboardManager == null) {
            return false;
        }
        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        // Checks only the MIME type of the description and reads no clip content, so no read is
        // reported.
        return description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
    }
}
