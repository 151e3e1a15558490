/*
 * Measures relative position by tracking up to two picks in first and second. Every pick is
 * reported to the listener and triggers a redraw. onDraw outlines one element, or asks
 * RelativePainter for both outlines and the gaps between them.
 */
package com.meituan.android.uitool.biz.relative.behavior;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.android.uitool.base.behavior.Behavior;
import com.meituan.android.uitool.biz.relative.painter.RelativePainter;
import com.meituan.android.uitool.helper.mode.Mode;

/**
 * Relative positions: keeps the last two elements picked and has the painter show the gaps between
 * them (one element picked shows just its outline).
 */
public class RelativeBehavior extends Behavior {

    public final RelativePainter painter;
    public Mode first;
    public Mode second;

    public RelativeBehavior(RelativePainter painter) {
        this.painter = painter;
    }

    @Override
    protected void onSelected(Mode mode) {
        // Picks cycle in pairs. From empty, A sets first to A. Then B sets second to B. Then C
        // starts over with first C and second null, so a third pick never keeps the earlier pair.
        if (first == null || second != null) {
            first = mode;
            second = null;
        } else {
            second = mode;
        }
        if (listener != null) {
            listener.onModeSelected(mode);
        }
        refresh();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing has been picked yet, so nothing is drawn.
        if (first == null) {
            return;
        }
        Rect a = toHost(first.rect);
        // With one pick, only that element's outline and size label appear.
        if (second == null) {
            painter.drawElement(canvas, a);
        } else {
            painter.drawRelative(canvas, a, toHost(second.rect));
        }
    }
}
