package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * A kind of native view that the page's script names: creates the view and its shadow node, and
 * applies the script's props to the view through the manager's {@code @ReactProp} setters.
 */
public abstract class ViewManager2<T extends View, C> {

    @Nullable
    private ViewPropertyUpdater<T> propertyUpdater;

    public abstract String getName();

    public abstract T createViewInstance(MSCContext context);

    public abstract C createShadowNode();

    public abstract Class<? extends C> getShadowNodeClass();

    public abstract void updateExtraData(T root, Object extraData);

    /**
     * A new view with the given props applied (none when null).
     */
    public T createView(MSCContext context, @Nullable PropsMap initialProps) {
        T view = createViewInstance(context);
        if (initialProps != null) {
            updateProperties(view, initialProps);
        }
        return view;
    }

    /**
     * Each prop goes to the setter of its name; a prop that no setter takes is left alone.
     */
    public void updateProperties(T view, PropsMap props) {
        if (propertyUpdater == null) {
            propertyUpdater = PropSetters.forManager(this);
        }
        for (String name : props.keys()) {
            propertyUpdater.updateProperty(view, name, props.getDynamic(name));
        }
        onAfterUpdateTransaction(view);
    }

    /**
     * Called once all props of an update are applied.
     */
    public void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }
}
