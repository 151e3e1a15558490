package com.meituan.msc.devsupport.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodeIdInfoHelperTest {

    @Before
    public void reset() {
        NodeIdInfoHelper.pageStack.clear();
        NodeIdInfoHelper.currentNodeId = null;
        NodeIdInfoHelper.clearNodeIdCache();
    }

    /**
     * Unique ids are kept per page: a node's id resolves on the page that recorded it, only list
     * nodes count as valid, and once that page is popped the page below doesn't know the id.
     */
    @Test
    public void uniqueIdsResolveOnTheirOwnPage() {
        NodeIdInfoHelper.pushPage("pages/a", "app", "1", true);
        NodeIdInfoHelper.pushPage("pages/b", "app", "1", false);
        assertEquals("MSC_app_URL_pages/b", NodeIdInfoHelper.getCurrentNodeId());
        int inList = NodeIdInfoHelper.nodeIdToUniqueId(12, 3, 7);
        int plain = NodeIdInfoHelper.nodeIdToUniqueId(13, 0, -1);

        assertEquals(12, NodeIdInfoHelper.uniqueIdToNodeInfo(inList).tag);
        assertTrue(NodeIdInfoHelper.isValidUniqueId(inList));
        assertFalse(NodeIdInfoHelper.isValidUniqueId(plain));

        assertEquals("MSC_app_URL_pages/b", NodeIdInfoHelper.popPage());
        assertEquals("MSC_app_URL_pages/a", NodeIdInfoHelper.getCurrentNodeId());
        assertNull(NodeIdInfoHelper.uniqueIdToNodeInfo(inList));
    }
}
