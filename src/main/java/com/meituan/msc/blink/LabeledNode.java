/*
 * Layout node that adds a public label string to the base node; tag and name go through the
 * superclass constructor, and label stays null until code assigns it.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LabeledNode extends LayoutNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;

    public LabeledNode(int tag, String name) {
        super(tag, name);
        Object[] objArr = {new Integer(tag), name};
        ChangeQuickRedirect changeQuickRedirect2 = LabeledNode.changeQuickRedirect;
        // The base fields are already set by super, so a patched constructor here runs on an
        // initialised node and has nothing left to skip.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14413558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14413558);
        }
    }

    public String getLabel() {
        return this.label;
    }
}
