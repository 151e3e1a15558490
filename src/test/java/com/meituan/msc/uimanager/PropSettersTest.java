package com.meituan.msc.uimanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.mmpviews.text.MPTextShadowNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropSettersTest {

    /**
     * A null value for a setter that takes a boxed type reaches the setter as null.
     */
    @Test
    public void nullReachesABoxedSetterAsNull() throws Exception {
        MPTextShadowNode node = new MPTextShadowNode();
        node.updateProperties(new PropsMap(new MSCReadableMap(new JSONObject("{\"color\": 255}"))));
        assertTrue(node.isColorSet);

        node.updateProperties(new PropsMap(new MSCReadableMap(new JSONObject("{\"color\": null}"))));
        assertFalse(node.isColorSet);
    }
}
