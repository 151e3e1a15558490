/*
 * Implements ClipboardGuard by forwarding every call to a ClipboardPackageGuard, passing the tag
 * fixed at construction as the first argument. The constructors build a ClipboardPackageProxy from
 * the context, and can also hand it a listener. The wrapper adds no caching or checks of its own,
 * so return values and side effects come straight from the delegate. Each constructor and method
 * first yields to a PatchProxy patch when one is installed, and then skips its own body.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.ClipboardGuard;
import com.meituan.android.privacy.interfaces.ClipboardListener;
import com.meituan.android.privacy.interfaces.ClipboardManagerGuard;
import com.meituan.android.privacy.interfaces.ClipboardPackageGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 剪切板访问包装，所有操作都带上 tag 转交给代理。
 */
public class ClipboardWrapper implements ClipboardGuard {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged as the first argument of every delegated call. The constructors do not
     * check it, so it may be null.
     */
    public String tag;
    /**
     * Stays null when the context is null. The methods below dereference it without a check, so
     * they require a wrapper built with a non-null context.
     */
    public ClipboardPackageGuard delegate;

    /**
     * Builds the delegate without a listener.
     */
    @MainThread
    public ClipboardWrapper(Context context, String tag) {
        Object[] args = {context, tag};
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        // A patch that reports support replaces this body, so neither the tag nor the delegate is
        // set here.
        if (PatchProxy.isSupport(args, this, redirect, 15369243)) {
            PatchProxy.accessDispatch(args, this, redirect, 15369243);
            return;
        }
        this.tag = tag;
        if (context != null) {
            this.delegate = new ClipboardPackageProxy(context);
        }
    }

    /**
     * Same as the two-argument constructor, except that the listener is handed to the delegate
     * proxy.
     */
    public ClipboardWrapper(Context context, String tag, ClipboardListener listener) {
        Object[] args = {context, tag, listener};
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4807758)) {
            PatchProxy.accessDispatch(args, this, redirect, 4807758);
            return;
        }
        this.tag = tag;
        if (context != null) {
            this.delegate = new ClipboardPackageProxy(context, listener);
        }
    }

    @Override
    public void setText(CharSequence text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1372523)) {
            PatchProxy.accessDispatch(args, this, redirect, 1372523);
            return;
        }
        // Forwards the text together with the tag. Whether the delegate caches it depends on
        // ClipboardPackageProxy.
        delegate.setText(tag, text);
    }

    /**
     * Callers must run on API 28 or later, the level at which the platform clipboard gained
     * clearPrimaryClip.
     */
    @RequiresApi(api = 28)
    @Override
    public void clearPrimaryClip() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5233582)) {
            PatchProxy.accessDispatch(args, this, redirect, 5233582);
            return;
        }
        delegate.clearPrimaryClip(tag);
    }

    @Override
    public boolean hasPrimaryClip() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2891434)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 2891434);
        }
        // The boolean comes from the delegate unchanged. A patch result is unboxed from Boolean,
        // so a patch must return a non-null value.
        return delegate.hasPrimaryClip(tag);
    }

    @Nullable
    @Override
    public ClipDescription getPrimaryClipDescription() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15542099)) {
            return (ClipDescription) PatchProxy.accessDispatch(args, this, redirect, 15542099);
        }
        // May be null, as the annotation allows. The delegate decides whether the description is
        // fetched or served from a cache.
        return delegate.getPrimaryClipDescription(tag);
    }

    @Nullable
    @Override
    public ClipData getPrimaryClip() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9520345)) {
            return (ClipData) PatchProxy.accessDispatch(args, this, redirect, 9520345);
        }
        // Returns whatever the delegate yields for this tag, including null.
        return delegate.getPrimaryClip(tag);
    }

    @Override
    public boolean hasText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9258533)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 9258533);
        }
        // Same forwarding as hasPrimaryClip, with the same unboxing of any patch result.
        return delegate.hasText(tag);
    }

    @Override
    public void setPrimaryClip(@NonNull ClipData clip) {
        Object[] args = {clip};
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1965337)) {
            PatchProxy.accessDispatch(args, this, redirect, 1965337);
            return;
        }
        // The clip is marked non-null here, but this method does not check it before forwarding.
        delegate.setPrimaryClip(tag, clip);
    }

    @Override
    public CharSequence getText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ClipboardWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2714613)) {
            return (CharSequence) PatchProxy.accessDispatch(args, this, redirect, 2714613);
        }
        // The text, or null, comes from the delegate for this tag.
        return delegate.getText(tag);
    }
}
