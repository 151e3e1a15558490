// Stand-in for the dynamic-layout template engine: the controller of one layout, which hands the
// layout's events to the listener its host gave; it renders nothing.
package com.meituan.android.dynamiclayout.controller;

import android.view.View;

import com.meituan.android.dynamiclayout.event.LayoutEvent;

public class LayoutController extends EventController {

    /**
     * Told of an event of the layout: the view it came from, the event and its value; answers
     * whether it took the event.
     */
    public interface LayoutEventListener {
        boolean onLayoutEvent(View view, LayoutEvent event, String value);
    }

    public LayoutEventListener layoutEventListener;

    public void setLayoutEventListener(LayoutEventListener listener) {
        this.layoutEventListener = listener;
    }

    public boolean onLayoutEvent(View view, LayoutEvent event, String value) {
        return layoutEventListener != null && layoutEventListener.onLayoutEvent(view, event, value);
    }
}
