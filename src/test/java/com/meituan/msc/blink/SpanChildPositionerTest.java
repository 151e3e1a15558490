package com.meituan.msc.blink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;

import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.views.text.FontWeightUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpanChildPositionerTest {
    final List<String> reports = new ArrayList<>();
    ReactContext context;
    Map<Integer, LayoutNode> nodes = new HashMap<>();
    TextNode text;

    @Before
    public void setUp() {
        context = new ReactContext(RuntimeEnvironment.getApplication(), RuntimeDelegates.answering((method, args) -> {
            if ("reportMessage".equals(method)) {
                reports.add((String) args[0]);
            }
            return "getAppId".equals(method) ? "app1" : "getPagePath".equals(method) ? "pages/a" : null;
        }));
        text = new TextNode(context, 1, "MSCText");
        nodes.put(1, text);
    }

    LabeledNode label(int tag, String value) {
        LabeledNode node = new LabeledNode(tag, "MSCRawText");
        node.label = value;
        text.addChild(node);
        nodes.put(tag, node);
        return node;
    }

    SpanChildPositioner inline(int tag) {
        SpanChildPositioner child = new SpanChildPositioner(context, tag, "MSCImage");
        child.scaleX = 20;
        child.scaleY = 10;
        child.setTextNode(text);
        text.addChild(child);
        nodes.put(tag, child);
        return child;
    }

    @Test
    public void inlineChildSitsAfterItsTextOnTheLineBottom() {
        label(2, "ab");
        SpanChildPositioner child = inline(3);
        label(4, "c");
        Layout layout = text.getLayout();
        float[] position = child.computeChildPosition(context, text, nodes, 5, 7, 200, 100);
        assertEquals(PixelUtil.pxToDp(5 + (int) layout.getPrimaryHorizontal(2)), position[0], 0.01f);
        assertTrue(position[1] <= PixelUtil.pxToDp(7 + layout.getLineBottom(0) - 10));
    }

    @Test
    public void childOnALinePastTheLimitOrMissingFromTheNodesHasNoPosition() {
        label(2, "ab\n");
        SpanChildPositioner child = inline(3);
        text.numberOfLines = 1;
        assertArrayEquals(new float[]{0f, 0f}, child.computeChildPosition(context, text, nodes, 0, 0, 200, 100), 0f);

        text.numberOfLines = -1;
        nodes.remove(3);
        assertArrayEquals(new float[]{0f, 0f}, child.computeChildPosition(context, text, nodes, 0, 0, 200, 100), 0f);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).contains("app1") && reports.get(0).contains("pages/a"));
    }

    @Test
    public void measuredTextKeepsItsLineLimitAndItsInlineChildrenOnce() {
        label(2, "ab\ncd");
        text.measure(Float.MAX_VALUE, 0);
        float twoLines = text.textHeight;
        text.numberOfLines = 1;
        text.measure(Float.MAX_VALUE, 0);
        assertTrue(text.textHeight < twoLines);

        SpanChildPositioner child = inline(3);
        text.addInlineChild(child);
        text.addInlineChild(child);
        assertEquals(1, text.getInlineChildren().size());
    }

    @Test
    public void styledTextKeepsItsAlignmentAndWhiteSpaceUntilReset() {
        label(2, "ab\ncd");
        text.setTextAlign("right");
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.getLayout().getAlignment());
        text.measure(100, 1);
        float twoLines = text.textHeight;
        text.setWhiteSpace("nowrap");
        text.measure(100, 1);
        assertTrue(text.textHeight < twoLines);

        text.reset();
        text.measure(100, 1);
        assertEquals(twoLines, text.textHeight, 0f);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getLayout().getAlignment());
        assertEquals(700, FontWeightUtil.parse(2800 / 4));
        assertEquals(-1, FontWeightUtil.parse(0));
    }
}
