package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A view that holds the widgets installed in it, one below the other, and hands them what it
 * dispatches.
 *
 * @param <W> the widgets it holds
 */
public class EventBus<W extends Widget> extends LinearLayout {

    private final List<W> widgets = new ArrayList<>();

    public EventBus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Attaches the widget to this bus's context and adds its view; a widget installed already is
     * left as it is.
     */
    @SuppressWarnings("unchecked")
    public void install(W widget, Object host) {
        if (widget == null || widgets.contains(widget)) {
            return;
        }
        widget.parent = this;
        widget.host = host;
        widget.attach(getContext());
        View view = widget.createView(LayoutInflater.from(getContext()), this);
        widget.view = view;
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        widgets.add(widget);
    }

    /** Takes the widget's view out and detaches it. */
    public void uninstall(W widget) {
        if (widget == null || !widgets.remove(widget)) {
            return;
        }
        if (widget.view != null && widget.view.getParent() == this) {
            removeView(widget.view);
        }
        widget.detach();
        widget.parent = null;
    }

    public List<W> getInstalledWidgets() {
        return Collections.unmodifiableList(new ArrayList<>(widgets));
    }

    /**
     * Something the widgets are told, of a type.
     */
    public static class Interactor {
        public final int type;

        public Interactor(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
