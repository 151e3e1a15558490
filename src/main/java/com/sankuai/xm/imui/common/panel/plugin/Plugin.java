package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.xm.ui.R;

/**
 * A button of the send panel that opens its own view in the panel's plugin container (the view of
 * id xm_sdk_plugin_container around it): a tap opens it, hiding the plugin open there; another tap
 * closes it.
 */
public abstract class Plugin extends FrameLayout implements View.OnClickListener {

    public ImageView iconView;
    public View pluginView;
    public ViewGroup container;
    public boolean opened;

    public Plugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new ImageView(context);
        addView(iconView);
        int icon = getPluginIcon();
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        setOnClickListener(this);
    }

    public abstract int getPluginIcon();

    @NonNull
    public abstract CharSequence getPluginName();

    /** The plugin's view, made the first time it opens; parent is the plugin container. */
    public abstract View createPluginView(LayoutInflater inflater, ViewGroup parent);

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (opened) {
            opened = false;
            onPluginClose();
        } else {
            open();
        }
    }

    public final void open() {
        container = findContainer();
        if (container == null) {
            return;
        }
        Object current = container.getTag(R.id.xm_sdk_plugin_container);
        if (current instanceof Plugin && current != this) {
            ((Plugin) current).opened = false;
            ((Plugin) current).onPluginHide();
        }
        container.removeAllViews();
        if (pluginView == null) {
            pluginView = createPluginView(LayoutInflater.from(getContext()), container);
        }
        if (pluginView != null && pluginView.getParent() == null) {
            container.addView(pluginView);
        }
        container.setTag(R.id.xm_sdk_plugin_container, this);
        container.setVisibility(VISIBLE);
        opened = true;
    }

    /** The plugin was closed by its button: its view leaves the container. */
    public void onPluginClose() {
        if (container != null) {
            container.removeView(pluginView);
            container.setTag(R.id.xm_sdk_plugin_container, null);
        }
    }

    /** Another plugin took the container. */
    public void onPluginHide() {
    }

    private ViewGroup findContainer() {
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            View found = ((View) parent).findViewById(R.id.xm_sdk_plugin_container);
            if (found instanceof ViewGroup) {
                return (ViewGroup) found;
            }
        }
        return null;
    }
}
