/*
 * Base of the deprecated builders: each holds the node it builds from, the layout controller and a
 * key, set through chained setters that return this. createComponentAndRelease builds the
 * component first, then clears those three fields and calls release, so each use of a builder ends
 * after a single build. Subclasses supply createComponent and release.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.LithoLayoutController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 抽象组件构造器，相当于Litho组件的Builder
 */
@Deprecated
public abstract class IBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One counter shared by every builder, starting at 0; AtomicInteger keeps its updates atomic.
     */
    public static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

    public ViewTagData node;

    public LithoLayoutController layoutController;

    public int key = 0;

    public IBuilder key(int key) {
        this.key = key;
        return this;
    }

    public IBuilder setNode(ViewTagData node) {
        this.node = node;
        return this;
    }

    public IBuilder setLayoutController(LithoLayoutController layoutController) {
        this.layoutController = layoutController;
        return this;
    }

    public void clear() {
        this.layoutController = null;
        this.node = null;
        this.key = 0;
    }

    public Component createComponentAndRelease(ComponentContext c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, "db0f84b54fc32138a94e1a7571852bfe", 4611686018427387904L)) {
            return (Component) PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, "db0f84b54fc32138a94e1a7571852bfe");
        }
        // createComponent must run before clear because it reads node, key and layoutController;
        // clear then runs before release so the released instance holds none of them.
        Component component = createComponent(c);
        clear();
        release();
        return component;
    }

    public abstract Component createComponent(ComponentContext c);

    public abstract void release();
}
