/*
 * Mirrors ClipboardManagerGuard method for method, except that every call also takes a package
 * name as its first argument. The whole interface is annotated as needing "Pasteboard", and the
 * clip and description getters are marked nullable.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@RequiresPermission("Pasteboard")
public interface ClipboardPackageGuard {
    boolean hasPrimaryClip(String packageName);

    @Nullable
    ClipData getPrimaryClip(String packageName);

    @Nullable
    ClipDescription getPrimaryClipDescription(String packageName);

    void setPrimaryClip(String packageName, @NonNull ClipData clip);

    void clearPrimaryClip(String packageName);

    CharSequence getText(String packageName);

    void setText(String packageName, CharSequence text);

    boolean hasText(String packageName);
}
