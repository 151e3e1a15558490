package com.meituan.android.paybase.idcard.widgets;

import android.support.v7.graphics.Palette;

/**
 * Judges the light of the capture preview from a frame's palette: a frame whose dominant colour
 * is darker than DARK_LIGHTNESS (a limit chosen here) is too dark to take the card; the listener
 * hears each change.
 */
public final class PaletteHandler {

    public static final float DARK_LIGHTNESS = 0.2f;

    public interface OnLightChangedListener {
        void onLightChanged(boolean dark);
    }

    private final OnLightChangedListener listener;
    private Boolean dark;

    public PaletteHandler(OnLightChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A frame's palette; one without swatches says nothing of the light.
     */
    public static void applyPalette(PaletteHandler handler, Palette palette) {
        Palette.Swatch swatch = palette == null ? null : palette.getDominantSwatch();
        if (swatch == null) {
            return;
        }
        boolean nowDark = swatch.getHsl()[2] < DARK_LIGHTNESS;
        if (handler.dark == null || handler.dark != nowDark) {
            handler.dark = nowDark;
            handler.listener.onLightChanged(nowDark);
        }
    }
}
