/*
 * Keeps only the most recently picked element. It reports each pick to the listener and redraws,
 * and onDraw outlines that element with the shared Painter.
 */
package com.meituan.android.uitool.biz.attr.behavior;

import android.content.Context;
import android.graphics.Canvas;

import com.meituan.android.uitool.base.behavior.Behavior;
import com.meituan.android.uitool.base.painter.Painter;
import com.meituan.android.uitool.helper.mode.Mode;

/**
 * Attributes: outlines the element picked last and passes it to the listener, which shows its
 * attributes.
 */
public class AttrBehavior extends Behavior {

    public final Context context;
    public final Painter painter;
    public Mode selected;

    public AttrBehavior(Context context, Painter painter) {
        this.context = context;
        this.painter = painter;
    }

    @Override
    protected void onSelected(Mode mode) {
        // A new pick replaces the earlier one, so at most one outline is drawn.
        selected = mode;
        if (listener != null) {
            listener.onModeSelected(mode);
        }
        refresh();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (selected == null) {
            return;
        }
        // The stored rect goes through toHost before drawing, so the outline is painted in this
        // behavior's own canvas coordinates.
        painter.drawElement(canvas, toHost(selected.rect));
    }
}
