/*
 * Wraps one decoration draw in the ValueConsumer interface: the decoration, RecyclerView, layout
 * manager and canvas are fixed at construction, and every accept call forwards them, together with
 * the value, to CustomScrollViewDecoration.drawItemDecoration.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.mmpviews.scroll.custom.manager.ItemTracker;

public final class DecorationConsumer implements ValueConsumer {
    public final CustomScrollViewDecoration decoration;
    public final RecyclerView view;
    public final RecyclerView.LayoutManager manager;
    public final Canvas canvas;

    public DecorationConsumer(
            CustomScrollViewDecoration decoration,
            RecyclerView view,
            RecyclerView.LayoutManager manager,
            Canvas canvas) {
        this.decoration = decoration;
        this.view = view;
        this.manager = manager;
        this.canvas = canvas;
    }

    public static ValueConsumer create(
            CustomScrollViewDecoration decoration,
            RecyclerView view,
            RecyclerView.LayoutManager manager,
            Canvas canvas) {
        return new DecorationConsumer(decoration, view, manager, canvas);
    }

    @Override
    public void accept(Object value) {
        // The value is cast to ItemTracker.ItemVisitor, so passing an object of any other non-null
        // type throws ClassCastException; the same canvas is used for every value.
        CustomScrollViewDecoration.drawItemDecoration(this.decoration, this.view, this.manager, this.canvas, (ItemTracker.ItemVisitor) value);
    }
}
