/*
 * A base bridge whose default getComponents returns null, meaning no components, until a subclass
 * overrides it.
 */
package com.meituan.msc.render.interfaces;

import java.util.List;

public abstract class AbsMSCComponentsBridge {
    public List<ComponentDescriptor> getComponents() {
        return null;
    }
}
