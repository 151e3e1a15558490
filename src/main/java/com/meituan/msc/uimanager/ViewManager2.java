package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;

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
     * The view of a tag: made for it, then given its initial props.
     */
    public T createView(int tag, MSCContext context, @Nullable PropsMap initialProps) {
        T view = createViewInstance(tag, context, initialProps);
        prepareView(tag, view, initialProps);
        return view;
    }

    /**
     * A new view for the tag; a manager whose view needs its tag or initial props makes it here.
     */
    public T createViewInstance(int tag, MSCContext context, @Nullable PropsMap initialProps) {
        return createViewInstance(context);
    }

    /**
     * Gives a new view its initial props (none when null).
     */
    public void prepareView(int tag, T view, @Nullable PropsMap initialProps) {
        if (initialProps != null) {
            updateProperties(view, initialProps);
        }
    }

    /**
     * The shadow node of a tag on the page; a manager whose node needs its page makes it here.
     */
    public C createShadowNodeInstance(int tag, ReactApplicationContext context) {
        return createShadowNode();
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

    /**
     * A command the script sends the view, by number or by name, with its args; a manager that takes
     * commands handles them here, the base takes none.
     */
    public void receiveCommand(T view, int commandId, @Nullable ReadableArray args) {
    }

    public void receiveCommand(T view, String commandId, @Nullable ReadableArray args) {
    }
}
