package com.meituan.msc.mmpviews.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.csslayout.Spacing;
import com.meituan.android.msc.yoga.YogaFlexDirection;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.mmpviews.label.MPLabelShadowNode;
import com.meituan.msc.mmpviews.radio.MPRadioShadowNode;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.switcher.MPSwitchShadowNode;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.PropsMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
