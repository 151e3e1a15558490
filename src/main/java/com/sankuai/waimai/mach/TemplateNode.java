/*
 * Models one node of a template tree: a tag, string-keyed attribute, style, event and statement
 * maps, expression strings, an id, child nodes and a back-link to the parent. A node starts from
 * the no-arg constructor, with @SerializedName mapping ":key", ":style" and ":expr" for Gson, or
 * is deep-copied by the copy constructor. The copy constructor rebuilds the whole subtree and
 * points each copied child at its new parent. Style getters read single entries from the style map
 * as String or Float. Child edits go straight to the children list, so that list must be mutable
 * first.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TemplateNode {
    public static final String AT_CLICK = "@click";
    public static final String AT_CLICK_LX_REPORT = "@click-lx-report";
    public static final String AT_CLICK_SH_REPORT = "@click-sh-report";
    public static final String AT_LONG_PRESS = "@long-press";
    public static final String AT_TOUCH_CANCEL = "@touch-cancel";
    public static final String AT_TOUCH_END = "@touch-end";
    public static final String AT_TOUCH_START = "@touch-start";
    public static final String AT_VIEW_LX_REPORT = "@view-lx-report";
    public static final String AT_VIEW_SH_REPORT = "@view-sh-report";
    public static final String CLICK = "click";
    public static final String CLICK_LX_REPORT = "click-lx-report";
    public static final String CLICK_SH_REPORT = "click-sh-report";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String FLEX = "flex";
    public static final String LAYOUT = "layout";
    public static final String LONG_PRESS = "long-press";
    public static final String VIEW_LX_REPORT = "view-lx-report";
    public static final String VIEW_SH_REPORT = "view-sh-report";
    public static final String IF = "if";
    public static final String FOR = "for";
    public static final String VIEW = "view";
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String RICH_TEXT = "richtext";
    public static final String ASYNC = "async";
    /**
     * Style property keys in hyphenated form; active-bg-color, active-opacity, background-color
     * and elevation are the strings the getters below look up.
     */
    public static final String ALIGN_CONTENT = "align-content";
    public static final String ALIGN_ITEMS = "align-items";
    public static final String ALIGN_SELF = "align-self";
    public static final String ASPECT_RATIO = "aspect-ratio";
    public static final String BACKGROUND_COLOR = "background-color";
    public static final String BORDER_BOTTOM_LEFT_RADIUS = "border-bottom-left-radius";
    public static final String BORDER_BOTTOM_RIGHT_RADIUS = "border-bottom-right-radius";
    public static final String BORDER_RADIUS = "border-radius";
    public static final String BORDER_TOP_LEFT_RADIUS = "border-top-left-radius";
    public static final String BORDER_TOP_RIGHT_RADIUS = "border-top-right-radius";
    public static final String BOTTOM = "bottom";
    public static final String BOX_SHADOW = "box-shadow";
    public static final String ACTIVE_BG_COLOR = "active-bg-color";
    public static final String ACTIVE_OPACITY = "active-opacity";
    public static final String ELEVATION = "elevation";
    public static final String FLEX_BASIS = "flex-basis";
    public static final String FLEX_DIRECTION = "flex-direction";
    public static final String FLEX_GROW = "flex-grow";
    public static final String FLEX_SHRINK = "flex-shrink";
    public static final String FLEX_WRAP = "flex-wrap";
    public static final String HEIGHT = "height";
    public static final String JUSTIFY_CONTENT = "justify-content";
    public static final String LAYOUT_DIRECTION = "layout-direction";
    public static final String LEFT = "left";
    public static final String MARGIN = "margin";
    public static final String MARGIN_BOTTOM = "margin-bottom";
    public static final String MARGIN_LEFT = "margin-left";
    public static final String MARGIN_RIGHT = "margin-right";
    public static final String MARGIN_TOP = "margin-top";
    public static final String MAX_HEIGHT = "max-height";
    public static final String MAX_WIDTH = "max-width";
    public static final String MIN_HEIGHT = "min-height";
    public static final String MIN_WIDTH = "min-width";
    public static final String OPACITY = "opacity";
    public static final String OVERFLOW = "overflow";
    public static final String PADDING = "padding";
    public static final String PADDING_BOTTOM = "padding-bottom";
    public static final String PADDING_LEFT = "padding-left";
    public static final String PADDING_RIGHT = "padding-right";
    public static final String PADDING_TOP = "padding-top";
    public static final String POSITION = "position";
    public static final String RIGHT = "right";
    public static final String TOP = "top";
    public static final String TRANSFORM_ORIGIN = "transform-origin";
    public static final String BORDER = "border";
    public static final String WIDTH = "width";
    /**
     * Set directly or by the copy constructor; getActiveBgColor reads the style map instead, so
     * this field and that style entry can differ.
     */
    @Keep
    public String activeBackgroundColor;
    @Keep
    public String activeOpacity;
    @Keep
    public Map<String, Object> attrs;
    @Keep
    public List<TemplateNode> children;
    /**
     * Gson maps the ":key" JSON name onto this field, and the same applies to ":style" and ":expr"
     * below.
     */
    @SerializedName(":key")
    @Keep
    public String colonKey;
    @SerializedName(":style")
    @Keep
    public String dynamicStyle;
    @Keep
    public Map<String, Object> events;
    @SerializedName(":expr")
    @Keep
    public String expr;
    /**
     * Only the copy constructor fills this in, and only for the children it copies; addChild and
     * insertChild leave it unchanged, and a freshly copied root keeps it null.
     */
    @Keep
    public TemplateNode parent;
    public String sourceId;
    @Keep
    public Map<String, Object> statement;
    @Keep
    public Map<String, Object> style;
    @Keep
    public String tag;
    /**
     * Short id that comes from generateUuid, is carried over unchanged by the copy constructor, or
     * is set through setMUUID.
     */
    @Keep
    public String mUUID;

    public TemplateNode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Every method here first asks PatchProxy about its numeric id. When supported, it returns
        // the dispatched result and skips the body. In this constructor, that also skips the
        // defaults below, so the fields stay null unless the dispatched code sets them.
        if (PatchProxy.isSupport(args, this, redirect, 349210)) {
            PatchProxy.accessDispatch(args, this, redirect, 349210);
            return;
        }
        // All four maps share one immutable empty map and children is the immutable empty list.
        // Puts, addChild and insertChild therefore throw UnsupportedOperationException until the
        // field is replaced by a deserialized value or by a copy.
        Map map = Collections.EMPTY_MAP;
        this.attrs = map;
        this.style = map;
        this.events = map;
        this.statement = map;
        this.children = Collections.EMPTY_LIST;
        // Each new node gets a fresh random id; generateUuid is final, so a subclass can't change
        // what runs here during construction.
        generateUuid();
    }

    public String getActiveBgColor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9486551)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 9486551);
        } else if (getStyle().containsKey(ACTIVE_BG_COLOR)) {
            return getStyle().get(ACTIVE_BG_COLOR).toString();
        } else {
            return null;
        }
    }

    public String getActiveOpacity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8401374)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8401374);
        } else if (getStyle().containsKey(ACTIVE_OPACITY)) {
            return getStyle().get(ACTIVE_OPACITY).toString();
        } else {
            return null;
        }
    }

    public String getBackgroundColor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7785802)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7785802);
        } else if (getStyle().containsKey(BACKGROUND_COLOR)) {
            return getStyle().get(BACKGROUND_COLOR).toString();
        } else {
            return null;
        }
    }

    public Float getElevation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11662367)) {
            return (Float) PatchProxy.accessDispatch(args, this, redirect, 11662367);
        } else if (getStyle().containsKey("elevation")) {
            // The value is cast to Double, which is how Gson stores JSON numbers in an Object map;
            // a JSON 4 is held as 4.0 and returned as 4.0f, and a non-Double value throws
            // ClassCastException.
            return Float.valueOf(((Double) getStyle().get("elevation")).floatValue());
        } else {
            return null;
        }
    }

    /**
     * Removes the given child and returns the index it had before removal.
     */
    public int removeChild(TemplateNode node) {
        Object[] args = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 894050)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 894050)).intValue();
        }
        // indexOf and remove(Object) both compare with equals, which TemplateNode does not
        // override, so the same instance must be passed. If the node appears twice, only the first
        // occurrence is removed. If it is absent, the list is unchanged and -1 is returned, even
        // on the default empty list.
        int index = this.children.indexOf(node);
        this.children.remove(node);
        return index;
    }

    /**
     * Copies the node and its whole subtree. Maps become new HashMaps holding the same value
     * objects, strings and the id are taken over as they are, and the copy's own parent stays
     * null. Recursion goes as deep as the source tree.
     */
    public TemplateNode(TemplateNode node) {
        Object[] args = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3713424)) {
            PatchProxy.accessDispatch(args, this, redirect, 3713424);
            return;
        }
        Map map = Collections.EMPTY_MAP;
        this.attrs = map;
        this.style = map;
        this.events = map;
        this.statement = map;
        this.children = Collections.EMPTY_LIST;
        // Each null check keeps the default set above, so a null source map leaves an empty
        // immutable map rather than null.
        if (node.tag != null) {
            this.tag = node.tag;
        }
        if (node.attrs != null) {
            this.attrs = new HashMap(node.attrs);
        }
        if (node.style != null) {
            this.style = new HashMap(node.style);
        }
        if (node.events != null) {
            this.events = new HashMap(node.events);
        }
        if (node.statement != null) {
            this.statement = new HashMap(node.statement);
        }
        if (node.expr != null) {
            this.expr = node.expr;
        }
        if (node.dynamicStyle != null) {
            this.dynamicStyle = node.dynamicStyle;
        }
        if (node.activeBackgroundColor != null) {
            this.activeBackgroundColor = node.activeBackgroundColor;
        }
        if (node.activeOpacity != null) {
            this.activeOpacity = node.activeOpacity;
        }
        // The id is copied rather than regenerated, so the source and the copy share it; a null
        // source id leaves the copy's id null because generateUuid is not called here.
        if (node.getUUID() != null) {
            this.mUUID = node.getUUID();
        }
        if (node.colonKey != null) {
            this.colonKey = node.colonKey;
        }
        if (node.getSourceId() != null) {
            this.sourceId = node.getSourceId();
        }
        // A non-null source list always yields a new mutable ArrayList, even when empty, so the
        // copy accepts addChild; a null list leaves the immutable empty list. For example, a
        // source with two children, one of which has its own child, produces three new nodes.
        if (node.children != null) {
            this.children = new ArrayList();
            for (int i = 0; i < node.children.size(); i++) {
                TemplateNode childCopy = new TemplateNode(node.children.get(i));
                // Points the copied child at this copy, not at the source node.
                childCopy.setParent(this);
                this.children.add(childCopy);
            }
        }
    }

    public void addChild(TemplateNode node) {
        Object[] args = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 6894346)) {
            // Appends without setting the child's parent; on the default empty list this throws
            // UnsupportedOperationException.
            this.children.add(node);
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 6894346);
        }
    }

    /**
     * Getters hand out the live fields, so changes made through the returned maps or list alter
     * this node.
     */
    public Map<String, Object> getAttrs() {
        return this.attrs;
    }

    public List<TemplateNode> getChildren() {
        return this.children;
    }

    public String getColonKey() {
        return this.colonKey;
    }

    public String getDynamicStyle() {
        return this.dynamicStyle;
    }

    public Map<String, Object> getEvents() {
        return this.events;
    }

    public String getExpr() {
        return this.expr;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public TemplateNode getParent() {
        return this.parent;
    }

    public Map<String, Object> getStyle() {
        return this.style;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUUID() {
        return this.mUUID;
    }

    /**
     * Assigns a short id made of the first 8 characters of a random UUID.
     */
    public final void generateUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 14340959)) {
            // Keeps the first eight hex digits of a random UUID string, so "3f2a9c1b-..." gives
            // "3f2a9c1b"; uniqueness between nodes is likely but not guaranteed.
            this.mUUID = UUID.randomUUID().toString().substring(0, 8);
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 14340959);
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setParent(TemplateNode parent) {
        this.parent = parent;
    }

    public void setMUUID(String uuid) {
        this.mUUID = uuid;
    }

    public void insertChild(int index, TemplateNode node) {
        // The index is boxed so it can travel in PatchProxy's Object[] arguments.
        Object[] args = {new Integer(index), node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12152428)) {
            PatchProxy.accessDispatch(args, this, redirect, 12152428);
        } else {
            // The index must lie in 0..size or IndexOutOfBoundsException is thrown, and the
            // default empty list throws UnsupportedOperationException. Later children shift right,
            // so inserting at 1 into [a, b] gives [a, node, b]. The parent link is not set.
            this.children.add(index, node);
        }
    }
}
