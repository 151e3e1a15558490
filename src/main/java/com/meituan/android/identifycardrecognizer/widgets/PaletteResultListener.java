/*
 * Hands the Palette generated asynchronously, with the PaletteHandler stored at construction, to
 * PaletteHandler's static applyPalette, unless a Robust patch takes over.
 */
package com.meituan.android.identifycardrecognizer.widgets;

import android.support.v7.graphics.Palette;

import com.meituan.android.paybase.idcard.widgets.PaletteHandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards Palette's async result to the camera preview's PaletteHandler through its static
 * applyPalette.
 */
public final class PaletteResultListener implements Palette.PaletteAsyncListener {
    /**
     * Static Robust redirect that onGenerated reads to decide whether a patch replaces its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PaletteHandler owner;

    public PaletteResultListener(PaletteHandler owner) {
        this.owner = owner;
    }

    /**
     * Returns the listener interface type, ready to pass to Palette's asynchronous generation.
     */
    public static Palette.PaletteAsyncListener create(PaletteHandler owner) {
        return new PaletteResultListener(owner);
    }

    @Override // android.support.v7.graphics.Palette.PaletteAsyncListener
    public void onGenerated(Palette palette) {
        Object[] objArr = {palette};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports a patch, accessDispatch runs it and the return skips the default
        // forwarding.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ad07054caafe76c2a4306ab43d268e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ad07054caafe76c2a4306ab43d268e45");
            return;
        }
        PaletteHandler.applyPalette(this.owner, palette);
    }
}
