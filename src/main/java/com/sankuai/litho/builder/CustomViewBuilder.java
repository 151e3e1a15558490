/*
 * Base for custom-view builders that carries a TimeFormatter and node name and builds child
 * components from ViewTagData.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.viewnode.TimeFormatter;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.sankuai.litho.Utils;

public abstract class CustomViewBuilder<T extends Component.Builder> extends DynamicBuilder<T> {
    public TimeFormatter observable;
    public String nodeName;

    public void setObservable(TimeFormatter observable) {
        this.observable = observable;
    }

    public String getNodeName() {
        return nodeName;
    }

    public final Component createComponent(ViewTagData data, ComponentContext c) {
        // Each call makes a new builder with this builder's layout controller and formatter and
        // hands it to createComponentAndRelease.
        final DynamicBuilder builder = Utils.createBuilder(data, layoutController, observable);
        return builder.createComponentAndRelease(c);
    }

    /**
     * Returns this builder for chaining.
     */
    public CustomViewBuilder setNodeName(String nodeName) {
        this.nodeName = nodeName;
        return this;
    }

    /**
     * Final, so every subclass goes back through the custom builder pool.
     */
    @Override
    public final void release() {
        BuilderPools.releaseCustomBuilder(this);
    }

    /**
     * Default size of 2; subclasses may override it.
     */
    public int getPoolSize() {
        return 2;
    }
}
