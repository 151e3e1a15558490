/*
 * Shadow node for rich text that turns its nodes prop into child nodes. setNodes and setSpace
 * raise needsUpdate when their value changes. After each update transaction, if the flag is up,
 * the node clears it, removes every current child and rebuilds the children from nodes. A string
 * goes to an HTML parser and an array to a JSON parser, and the result is flushed under this
 * node's tag. A null nodes value or any other type leaves the node with no children.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class MPRichTextShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Dynamic nodes;
    public String space;
    public String classPrefix;
    /**
     * Cleared when a rebuild starts, so the next transaction rebuilds only if a setter raises it
     * again.
     */
    public boolean needsUpdate;

    @Override
    public void onAfterUpdateTransaction() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1563282)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1563282);
            return;
        }
        super.onAfterUpdateTransaction();

        if (!needsUpdate) {
            return;
        }
        needsUpdate = false;

        // remove all children
        WritableArray array = new MSCWritableArray();
        for (int i = 0; i < getChildCount(); i++) {
            // Collects each index from 0 to n-1, so the last argument of the layout update names
            // every current child for removal.
            array.pushInt(i);
        }

        MSCContext themedContext = getThemedContext();
        // The runtime flag decides whether the removal goes through the UI manager module or
        // straight to the UI implementation; both receive the same arguments.
        if (themedContext.getRuntimeDelegate().enableRichTextCmdFix()) {
            themedContext.getUIManagerModule().updateViewLayout(getReactTag(), null, null, null
                    , null, array);
        } else {
            themedContext.getUIImplementation().updateLayout(getReactTag(), null, null, null
                    , null, array);
        }
        // The old children are already removed at this point, so setting nodes to null leaves the
        // node empty.
        if (nodes == null) {
            return;
        }
        RichTextRenderer richTextRenderer = null;
        if (nodes.getType() == ReadableType.String) {
            String html = nodes.asString();

            // The last argument is whether this node sits in a lazy scroll: its own "isInLazyScroll"
            // prop, which the renderer passes on to the nodes it makes (read so: a guess).
            richTextRenderer = new HtmlRichTextParser(themedContext, space, classPrefix, getProps().optBoolean("isInLazyScroll"));
            richTextRenderer.renderTo(html);
        } else if (nodes.getType() == ReadableType.Array) {
            final MSCReadableArray value = (MSCReadableArray) nodes.asArray();
            JSONArray json = value.getRealData();

            richTextRenderer = new JsonRichTextParser(themedContext, space, classPrefix, getProps().optBoolean("isInLazyScroll"));
            richTextRenderer.renderTo(json);
        }

        // Only a string or an array builds a renderer; any other type skips the flush.
        if (richTextRenderer != null) {
            richTextRenderer.flushChildren(themedContext.getUIImplementation(),
                    getReactTag());
        }
    }

    @Override
    @ReactProp(name = "classPrefix")
    public void setClassPrefix(String classPrefix) {
        if (PatchProxy.isSupport(new Object[]{classPrefix}, this, changeQuickRedirect, 11803745)) {
            PatchProxy.accessDispatch(new Object[]{classPrefix}, this, changeQuickRedirect, 11803745);
            return;
        }
        // A null or empty prefix is ignored and the previous one is kept; this setter never raises
        // needsUpdate itself.
        if (!TextUtils.isEmpty(classPrefix)) {
            this.classPrefix = classPrefix;
        }
    }

    @ReactProp(name = "nodes")
    public void setNodes(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 10763068)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 10763068);
            return;
        }
        // A change means a switch between null and non-null, a change of type, a different string,
        // or an array whose getRealData results are not equal by equals. For example, receiving
        // the same "<p>a</p>" string again leaves needsUpdate untouched.
        if (nodes == null) {
            //直接赋值
            if (dynamic != null) {
                nodes = dynamic;
                needsUpdate = true;
            }
        } else {
            if (dynamic == null) {  //置空nodes
                nodes = null;
                needsUpdate = true;
            } else if (nodes.getType() != dynamic.getType()) {
                nodes = dynamic;
                needsUpdate = true;
            } else if (nodes.getType() == ReadableType.String) {
                if (!nodes.asString().equals(dynamic.asString())) {
                    nodes = dynamic;
                    needsUpdate = true;
                }
            } else if (nodes.getType() == ReadableType.Array) {
                MSCReadableArray oldValue = (MSCReadableArray) nodes.asArray();
                MSCReadableArray newValue = (MSCReadableArray) dynamic.asArray();

                if (!oldValue.getRealData().equals(newValue.getRealData())) {
                    nodes = dynamic;
                    needsUpdate = true;
                }
            }
        }
        // Whichever branch ran, nodes ends up holding the incoming value, so a later rebuild reads
        // the latest one.
        nodes = dynamic;
    }

    @ReactProp(name = "space")
    public void setSpace(String space) {
        if (PatchProxy.isSupport(new Object[]{space}, this, changeQuickRedirect, 10969939)) {
            PatchProxy.accessDispatch(new Object[]{space}, this, changeQuickRedirect, 10969939);
            return;
        }

        // TextUtils.equals treats two nulls as equal, so repeating null or the same string does
        // not start a rebuild.
        if (!TextUtils.equals(this.space, space)) {
            needsUpdate = true;
            this.space = space;
        }
    }
}
