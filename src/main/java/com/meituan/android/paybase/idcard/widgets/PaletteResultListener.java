/*
 * Adapts an asynchronous Palette result back to a PaletteHandler: create wraps a handler in this
 * listener, and when palette generation completes, onGenerated passes that handler and the
 * finished palette to the static PaletteHandler.applyPalette.
 */
package com.meituan.android.paybase.idcard.widgets;

import android.support.v7.graphics.Palette;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PaletteResultListener implements Palette.PaletteAsyncListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so the callback, which runs only after generation completes, reaches the same handler
     * given at creation; it is never null-checked.
     */
    private final PaletteHandler host;

    public PaletteResultListener(PaletteHandler host) {
        this.host = host;
    }

    public static Palette.PaletteAsyncListener create(PaletteHandler host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, "ff4996d46b8a5a8d3b484f9c786f2cad", 4611686018427387904L, new Class[]{PaletteHandler.class}, Palette.PaletteAsyncListener.class)) {
            return (Palette.PaletteAsyncListener) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, "ff4996d46b8a5a8d3b484f9c786f2cad", new Class[]{PaletteHandler.class}, Palette.PaletteAsyncListener.class);
        }
        Palette.PaletteAsyncListener listener = new PaletteResultListener(host);
        return listener;
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (PatchProxy.isSupport(new Object[]{palette}, this, changeQuickRedirect, false, "f65d2ed10244663f4581d7bd2cc81567", 4611686018427387904L, new Class[]{Palette.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{palette}, this, changeQuickRedirect, false, "f65d2ed10244663f4581d7bd2cc81567", new Class[]{Palette.class}, Void.TYPE);
            return;
        }
        // The handler is passed explicitly because applyPalette is static; the patch check above
        // can replace this hand-off entirely.
        PaletteHandler.applyPalette(this.host, palette);
    }
}
