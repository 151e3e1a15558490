/*
 * Serves clipboard calls for the app's own package. Each call goes to a
 * DefaultClipboardPackageGuard along with the package name, which is taken from the context at
 * construction. The optional listener is handed to that delegate, and the delegate reports reads
 * to it.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.BaseConfig2;
import com.meituan.android.privacy.interfaces.ClipboardManagerGuard;

/**
 * The clipboard handed out while no service factory is registered: the package clipboard guard
 * for the app's own package.
 */
public class DefaultClipboardManagerGuard implements ClipboardManagerGuard {

    /**
     * Null when the guard is built with a null context; it is then passed to the delegate as it
     * is.
     */
    public String packageName;
    public DefaultClipboardPackageGuard delegate;

    public DefaultClipboardManagerGuard(Context context) {
        // Builds the guard with no listener, so no reads are reported.
        this(context, null);
    }

    public DefaultClipboardManagerGuard(Context context, BaseConfig2 listener) {
        this.packageName = context != null ? context.getPackageName() : null;
        // The delegate is created even for a null context, so the methods below call it without a
        // check.
        this.delegate = new DefaultClipboardPackageGuard(context, listener);
    }

    @Override
    public boolean hasPrimaryClip() {
        return delegate.hasPrimaryClip(packageName);
    }

    @Nullable
    @Override
    public ClipData getPrimaryClip() {
        // The delegate reports this read to the listener before it reads.
        return delegate.getPrimaryClip(packageName);
    }

    @Nullable
    @Override
    public ClipDescription getPrimaryClipDescription() {
        return delegate.getPrimaryClipDescription(packageName);
    }

    @Override
    public void setPrimaryClip(@NonNull ClipData clip) {
        delegate.setPrimaryClip(packageName, clip);
    }

    @Override
    public void clearPrimaryClip() {
        delegate.clearPrimaryClip(packageName);
    }

    @Override
    public CharSequence getText() {
        // Also reported as a read by the delegate.
        return delegate.getText(packageName);
    }

    @Override
    public void setText(CharSequence text) {
        delegate.setText(packageName, text);
    }

    @Override
    public boolean hasText() {
        return delegate.hasText(packageName);
    }
}
