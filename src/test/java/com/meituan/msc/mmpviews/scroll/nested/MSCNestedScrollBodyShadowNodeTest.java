/*
 * Checks how the nested scroll body's shadow node reads its offsetTop prop: unset, numeric,
 * numeric text and other text.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.uimanager.PropsMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCNestedScrollBodyShadowNodeTest {

    /**
     * Wraps a JSON literal as the props a node receives from the script.
     */
    static PropsMap props(String json) throws Exception {
        return new PropsMap(new MSCReadableMap(new JSONObject(json)));
    }

    /**
     * offsetTop stays -1 until the script sends it; a number or numeric text is taken, other text
     * reads as 0.
     */
    @Test
    public void offsetTopComesFromTheProp() throws Exception {
        MSCNestedScrollBodyShadowNode node = new MSCNestedScrollBodyShadowNode();
        // An update without offsetTop leaves the -1 default untouched.
        node.updateProperties(props("{\"paddingTop\": 4}"));
        assertEquals(-1, node.getOffsetTop(), 0);
        node.updateProperties(props("{\"offsetTop\": 88.5}"));
        assertEquals(88.5, node.getOffsetTop(), 0);
        // Text with a leading space, " 12", is still read as 12.
        node.updateProperties(props("{\"offsetTop\": \" 12\"}"));
        assertEquals(12, node.getOffsetTop(), 0);
        // Text that is not a number gives 0 rather than the -1 default.
        node.updateProperties(props("{\"offsetTop\": \"top\"}"));
        assertEquals(0, node.getOffsetTop(), 0);
    }
}
