/*
 * Stores a node's attributes and forwards create, update and dispose to an attached Component2;
 * with no component attached, these calls skip the component step. The callback given to
 * setCallback reaches a component only inside setComponent, so setCallback must come first for a
 * component to receive it. Dispose also removes the node from the page's NodeDisposeService and
 * CountdownManager when a PageContext exists for the node's root id.
 */
package com.meituan.android.dynamiclayout.vdom;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.dynamiclayout.vdom.countdown.CountdownManager;
import com.meituan.android.dynamiclayout.vdom.service.NodeDisposeService;

import java.util.Map;

@Keep
public class VNodeContent implements NodeContent {

    public static final long serialVersionUID = -8947710452796697310L;

    public Map<String, Dynamic> attributes;

    /**
     * Transient, as is the callback, so after deserialization no component or callback is attached
     * until they are set again.
     */
    public transient Component2 component;
    public transient ComponentCallback mComponentCallback;

    @Override
    public void create(VNode node) {
        if(component != null) {
            component.create(node);
        }
    }

    @Override
    public void update(VNode node) {
        if (component != null) {
            component.updateProps(node);
        }
    }

    @Override
    public void dispose(VNode node) {
        if (component != null) {
            component.dispose();
        }
        // The component is disposed even when the page is gone; the service cleanup needs the page
        // and calls both services without checking them for null.
        PageContext renderContext = PageManager.getInstance().getPageContext(node.getRootNodeId());
        if (renderContext == null) {
            return;
        }
        renderContext.getService(NodeDisposeService.class).dispose(node);
        renderContext.getService(CountdownManager.class).remove(node);
    }

    @Override
    public Map<String, Dynamic> getAttributes() {
        return attributes;
    }

    @Override
    @NonNull
    public Dynamic getAttribute(String name) {
        if (attributes == null) {
            return Dynamic.NULL;
        }
        Dynamic dynamic = attributes.get(name);
        // A missing map or missing name yields Dynamic.NULL, never null, which VNode relies on
        // when resolving attributes.
        return dynamic == null ? Dynamic.NULL : dynamic;
    }

    @Override
    public void setAttributes(Map<String, Dynamic> attributes) {
        this.attributes = attributes;
    }

    @Override
    public boolean containsAttribute(String name) {
        return attributes != null && attributes.containsKey(name);
    }

    @Override
    public Component2 getComponent() {
        return component;
    }

    @Override
    public void setComponent(Component2 component) {
        this.component = component;
        if (this.component == null) {
            return;
        }
        // Passes whatever callback is stored now, possibly null; a callback set afterwards reaches
        // this component only if setComponent is called again.
        this.component.setEventCallback(mComponentCallback);
    }

    @Override
    public void setCallback(ComponentCallback callback) {
        this.mComponentCallback = callback;
    }

    @Override
    public String toString() {
        StringBuilder temp = new StringBuilder();
        // Entries are listed in the map's iteration order, each followed by a comma and a space,
        // including the last.
        if (attributes != null) {
            for (Map.Entry<String, Dynamic> entry : attributes.entrySet()) {
                temp.append(entry.getKey());
                temp.append(": ");
                temp.append(entry.getValue());
                temp.append(", ");
            }
        }
        return "VNodeContent{" +
                temp.toString() +
                '}';
    }
}
