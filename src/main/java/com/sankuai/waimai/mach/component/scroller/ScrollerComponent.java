/*
 * Turns the scroller tag's props into a ScrollerConfig and pushes it to its ScrollerContainer on
 * each update. onUpdate builds a new config every time, so values from an earlier update never
 * carry over. It then binds the config together with the node's Yoga node. Event props arrive as
 * ActionHandler objects read through getHandler, while the other props are read as strings and
 * parsed.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.content.Context;

import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.parser.ActionHandler;

import java.util.Map;

/**
 * 组件 "scroller"：把子节点放进可滑动的列表。属性：orientation（horizontal/vertical）、
 * paging-enabled、spacing（初始偏移）、broadcast-action、vertical-gesture-sliding、nested-scrolling；
 * 事件：@index-change、@scroll、@drag。
 */
public class ScrollerComponent extends MachComponent<ScrollerContainer> {
    public static final String ORIENTATION = "orientation";
    public static final String PAGING_ENABLED = "paging-enabled";
    public static final String SPACING = "spacing";
    public static final String BROADCAST_ACTION = "broadcast-action";
    public static final String VERTICAL_GESTURE_SLIDING = "vertical-gesture-sliding";
    public static final String NESTED_SCROLLING = "nested-scrolling";
    public static final String INDEX_EVENT = "@index-change";
    public static final String SCROLL_EVENT = "@scroll";
    public static final String DRAG_EVENT = "@drag";

    /**
     * The last config built by onUpdate, or null before the first update.
     */
    public ScrollerConfig config;

    @Override
    public ScrollerContainer buildView(Context context) {
        return new ScrollerContainer(context);
    }

    @Override
    public void onUpdate() {
        config = buildConfig();
        ScrollerContainer container = getView();
        // The view may not exist yet. The config is still kept, so getConfig can return it.
        if (container != null) {
            container.bindConfig(config, getNode().getYogaNode(), getNode());
        }
    }

    public ScrollerConfig buildConfig() {
        ScrollerConfig scrollerConfig = new ScrollerConfig();
        scrollerConfig.setMach(getMach());
        String orientation = getStringProp(ORIENTATION);
        // An absent orientation leaves ScrollerConfig's own default in place.
        if (orientation != null) {
            scrollerConfig.setOrientation(orientation);
        }
        // Missing props reach parseBool and parseInt as null.
        scrollerConfig.setPagingEnabled(parseBool(getStringProp(PAGING_ENABLED)));
        scrollerConfig.setSpacing(parseInt(getStringProp(SPACING)));
        scrollerConfig.setBroadcastAction(getStringProp(BROADCAST_ACTION));
        scrollerConfig.setVerticalGestureSliding(parseBool(getStringProp(VERTICAL_GESTURE_SLIDING)));
        scrollerConfig.setNestedScrolling(parseBool(getStringProp(NESTED_SCROLLING)));
        // Each event yields null when its prop is absent or is not a handler, so the container
        // gets null for any event the template does not bind.
        scrollerConfig.setIndexEvent(getHandler(INDEX_EVENT));
        scrollerConfig.setScrollEvent(getHandler(SCROLL_EVENT));
        scrollerConfig.setDragEvent(getHandler(DRAG_EVENT));
        return scrollerConfig;
    }

    public final ActionHandler getHandler(String key) {
        Map<String, Object> props = getProps();
        // A null props map is treated the same as a missing key.
        Object value = props != null ? props.get(key) : null;
        // A value that is not an ActionHandler, such as a plain string, gives null rather than a
        // cast error.
        return value instanceof ActionHandler ? (ActionHandler) value : null;
    }

    public ScrollerConfig getConfig() {
        return config;
    }
}
