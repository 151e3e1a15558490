package com.meituan.msc.mmpviews.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.csslayout.Spacing;
import com.meituan.android.msc.yoga.YogaFlexDirection;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.icon.MSCIconShadowNode;
import com.meituan.msc.mmpviews.label.MPLabelShadowNode;
import com.meituan.msc.mmpviews.pagecontainer.PageContainerShadowNode;
import com.meituan.msc.mmpviews.radio.MPRadioShadowNode;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.switcher.MPSwitchShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The MP shadow nodes on their Yoga base: children, styles, the layout that Yoga computes, and
 * the sizes their measure functions give.
 */
@RunWith(RobolectricTestRunner.class)
public class MPLayoutShadowNodeTest {

    static PropsMap props(String json) throws Exception {
        return new PropsMap(new MSCReadableMap(new JSONObject(json)));
    }

    /**
     * A row with a padding lays out a radio (its fixed measured size) and then a switch whose
     * size follows its type.
     */
    @Test
    public void measuredChildrenAreLaidOutInTheRow() throws Exception {
        MPLayoutShadowNode row = new MPLayoutShadowNode();
        MPRadioShadowNode radio = new MPRadioShadowNode();
        MPSwitchShadowNode switcher = new MPSwitchShadowNode();
        row.addChild(radio);
        row.addChildAt(switcher, 1);
        row.setDirection(YogaFlexDirection.ROW);
        row.setPadding(Spacing.LEFT, 10);
        row.setStyleWidth(300);

        row.calculateLayout(300, Float.NaN);

        float radioWidth = MPRadioShadowNode.ICON_SIZE + MPRadioShadowNode.RING_WIDTH;
        assertEquals(radioWidth, radio.getLayoutWidth(), 0.01);
        assertEquals(MPRadioShadowNode.ICON_SIZE, radio.getLayoutHeight(), 0.01);
        assertEquals(10, radio.getLayoutX(), 0.01);
        assertEquals(10 + radioWidth, switcher.getLayoutX(), 0.01);
        assertEquals(PixelUtil.toPixelFromDIP(50), switcher.getLayoutWidth(), 0.01);
        assertEquals(PixelUtil.toPixelFromDIP(30), row.getLayoutHeight(), 0.01);
        assertEquals(300, row.getLayoutWidth(), 0.01);

        switcher.updateProperties(props("{\"type\": \"checkbox\"}"));
        assertTrue(switcher.isDirty());
        row.calculateLayout(300, Float.NaN);
        assertEquals(PixelUtil.toPixelFromDIP(23), switcher.getLayoutWidth(), 0.01);
        assertSame(radio, row.removeChildAt(0));
        row.calculateLayout(300, Float.NaN);
        assertEquals(10, switcher.getLayoutX(), 0.01);
    }

    /**
     * A refresher child turns a static refresh node relative before the layout pass.
     */
    @Test
    public void refresherChildMakesTheNodeRelative() {
        MPRefreshShadowNode node = new MPRefreshShadowNode();
        node.setPositionType(YogaPositionType.STATIC);
        node.calculateLayout(100, 100);
        assertEquals(YogaPositionType.STATIC, node.getPositionType());

        MPLayoutShadowNode refresher = new MPLayoutShadowNode();
        refresher.setViewClassName("refresher");
        node.addChild(refresher);
        node.calculateLayout(100, 100);
        assertEquals(YogaPositionType.RELATIVE, node.getPositionType());
    }

    /**
     * Without a "for" the label's target is its first label-enabled descendant.
     */
    @Test
    public void labelFindsItsFirstEnabledDescendant() throws Exception {
        MPLabelShadowNode label = new MPLabelShadowNode();
        MPLayoutShadowNode wrapper = new MPLayoutShadowNode();
        MPSwitchShadowNode switcher = new MPSwitchShadowNode();
        label.addChild(wrapper);
        wrapper.addChild(switcher);
        assertFalse(label.hasForAttribute());
        assertSame(switcher, label.findTargetLabel());

        label.updateProperties(props("{\"for\": 7}"));
        assertTrue(label.hasForAttribute());
        assertEquals("7", label.labelFor);
    }

    /**
     * An icon is a square of its size in a row; a text size in "em" scales the node's text size,
     * and an unknown type or a percentage size lays it out at 0 by 0.
     */
    @Test
    public void iconIsLaidOutAsASquareOfItsResolvedSize() throws Exception {
        MPLayoutShadowNode row = new MPLayoutShadowNode();
        MSCIconShadowNode icon = new MSCIconShadowNode();
        row.addChild(icon);
        row.setDirection(YogaFlexDirection.ROW);
        icon.updateProperties(props("{\"type\": \"success\", \"size\": 20}"));
        row.calculateLayout(300, Float.NaN);
        assertEquals((int) PixelUtil.toPixelFromDIP(20), icon.getLayoutWidth(), 0.01);
        assertEquals(icon.getLayoutWidth(), icon.getLayoutHeight(), 0.01);

        icon.updateProperties(props("{\"size\": \"2em\", \"fontSize\": 10}"));
        row.calculateLayout(300, Float.NaN);
        assertEquals((int) PixelUtil.toPixelFromDIP(20), icon.getLayoutHeight(), 0.01);

        icon.updateProperties(props("{\"size\": \"50%\"}"));
        row.calculateLayout(300, Float.NaN);
        assertEquals(0, icon.getLayoutWidth(), 0.01);
        icon.updateProperties(props("{\"type\": \"star\", \"size\": 20}"));
        row.calculateLayout(300, Float.NaN);
        assertEquals(0, icon.getLayoutWidth(), 0.01);
    }

    /**
     * An icon with a type and no size is as large as its text size; one with no type at all is
     * laid out at 0 by 0.
     */
    @Test
    public void iconWithoutSizeOrTypeIsLaidOut() throws Exception {
        MPLayoutShadowNode row = new MPLayoutShadowNode();
        MSCIconShadowNode icon = new MSCIconShadowNode();
        MSCIconShadowNode bare = new MSCIconShadowNode();
        row.addChild(icon);
        row.addChild(bare);
        row.setDirection(YogaFlexDirection.ROW);
        icon.updateProperties(props("{\"type\": \"success\", \"fontSize\": 10}"));
        row.calculateLayout(300, Float.NaN);
        assertEquals((int) PixelUtil.toPixelFromDIP(10), icon.getLayoutWidth(), 0.01);
        assertEquals(0, bare.getLayoutWidth(), 0.01);
    }

    /**
     * A page container tells the page it enters once its props show it at the end of a
     * transaction, and it leaves when hidden; a change of duration alone sends nothing.
     */
    @Test
    public void pageContainerEntersAndLeavesAfterItsTransaction() throws Exception {
        final List<String> events = new ArrayList<>();
        RCTEventEmitter emitter = new RCTEventEmitter() {
            @Override
            public int getPageId() {
                return 3;
            }

            @Override
            public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event) {
                receiveEvent(pageId, targetTag, eventName, event, null);
            }

            @Override
            public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event, Object extra) {
                events.add(targetTag + ":" + eventName);
            }
        };
        EventDispatcher dispatcher = new EventDispatcher(null, emitter);
        MSCContext context = new MSCContext(new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                RuntimeDelegates.answering((method, args) -> null)), RuntimeEnvironment.getApplication());
        context.setUIImplementation(new UIImplementation(null, null, new NodeFilter(),
                new UIViewOperationQueue(null, new NativeViewHierarchyManager(null, null), 1, null, null), dispatcher, null));
        PageContainerShadowNode container = new PageContainerShadowNode();
        container.setReactTag(5);
        container.setThemedContext(context);

        container.updateProperties(props("{\"show\": true, \"duration\": 300.9, \"position\": \"bottom\"}"));
        container.onAfterUpdateTransaction();
        dispatcher.dispatchAllEvents();
        assertEquals(Arrays.asList("5:onBeforeEnter", "5:onEnter", "5:onAfterEnter"), events);
        assertEquals(300, container.getHelper().duration);

        events.clear();
        container.updateProperties(props("{\"duration\": 100}"));
        container.onAfterUpdateTransaction();
        container.updateProperties(props("{\"show\": false}"));
        container.onAfterUpdateTransaction();
        dispatcher.dispatchAllEvents();
        assertEquals(Arrays.asList("5:onBeforeLeave", "5:onLeave", "5:onAfterLeave"), events);
    }
}
