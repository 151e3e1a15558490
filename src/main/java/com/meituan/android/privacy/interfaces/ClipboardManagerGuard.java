/*
 * Declares access to the primary clip and its plain-text shortcuts, with the whole interface
 * annotated as needing "Pasteboard". getPrimaryClip and getPrimaryClipDescription are marked
 * nullable, so callers must handle a null result.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@RequiresPermission("Pasteboard")
public interface ClipboardManagerGuard {
    boolean hasPrimaryClip();

    @Nullable
    ClipData getPrimaryClip();

    @Nullable
    ClipDescription getPrimaryClipDescription();

    void setPrimaryClip(@NonNull ClipData clip);

    void clearPrimaryClip();

    CharSequence getText();

    void setText(CharSequence text);

    boolean hasText();
}
