/*
 * Supplies a fixed list of fifteen built-in render components, each a ComponentDescriptor holding
 * a name, two integers and an instance from its matching factory, to anything that asks an
 * AbsMSCComponentsBridge for components. The list is built on the first getComponents call, while
 * the instance lock is held, and that same list is returned on every later call.
 */
package com.meituan.msc.render;

import com.meituan.msc.render.interfaces.AbsMSCComponentsBridge;
import com.meituan.msc.render.interfaces.ComponentDescriptor;

import java.util.ArrayList;
import java.util.List;

public class SingletonInnerComponentsBridge extends AbsMSCComponentsBridge {
    public SingletonInnerComponentsBridge() {
    }

    /**
     * Stays null until the first getComponents call fills it, and the null check there depends on
     * this starting value.
     */
    public List<ComponentDescriptor> components = null;

    // Built once on first request and reused afterwards.
    @Override
    public synchronized List<ComponentDescriptor> getComponents() {
        // Because the method is synchronized, two threads that call it at the same time cannot
        // both build a list, so both get the same list.
        if (components == null) {
            components = new ArrayList<>();
            // Each factory's create() runs only when the list is built, not on every call.
            components.add(new ComponentDescriptor("MSCView", 300, 30, ViewFactory.create()));
            components.add(new ComponentDescriptor("MSCImage", 50, 20, ImageFactory.create()));
            components.add(new ComponentDescriptor("MSCText", 100, 20, TextFactory.create()));
            components.add(new ComponentDescriptor("MSCVirtualText", 50, 20, VirtualTextFactory.create()));
            components.add(new ComponentDescriptor("MSCRawText", 100, 20, RawTextFactory.create()));
            components.add(new ComponentDescriptor("MSCRichText", 10, 3, RichTextFactory.create()));
            components.add(new ComponentDescriptor("MSCScrollView", 5, 2, ScrollViewFactory.create()));
            components.add(new ComponentDescriptor("MSCListView", 3, 1, ListViewFactory.create()));
            components.add(new ComponentDescriptor("MSCListCell", 10, 3, ListCellFactory.create()));
            components.add(new ComponentDescriptor("MSCRList", 3, 1, RListFactory.create()));
            components.add(new ComponentDescriptor("MSCRListItem", 10, 3, RListItemFactory.create()));
            components.add(new ComponentDescriptor("MSCSwiper", 5, 2, SwiperFactory.create()));
            components.add(new ComponentDescriptor("MSCSwiperItem", 10, 3, SwiperItemFactory.create()));
            components.add(new ComponentDescriptor("MSCMovableArea", 3, 1, MovableAreaFactory.create()));
            components.add(new ComponentDescriptor("MSCMovableView", 3, 1, MovableViewFactory.create()));
        }
        // The same ArrayList is returned on every call without copying, so a change made by one
        // caller is seen by every later caller.
        return components;
    }
}
