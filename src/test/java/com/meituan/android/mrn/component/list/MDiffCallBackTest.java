/*
 * Checks that MDiffCallBack sizes the old and new lists by adding up each node's height rather
 * than counting nodes. It also checks how the callback matches old and new indexes, including an
 * index past the nodes, and a null old list.
 */
package com.meituan.android.mrn.component.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.component.list.node.ListNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MDiffCallBackTest {

    /**
     * The only change from ListNode is that the constructor presets height, which lets the list
     * below mix plain and item nodes.
     */
    static class ItemNode extends ListNode {
        ItemNode(int height) {
            this.height = height;
        }
    }

    @Test
    public void theListsAreSizedByTheirNodesHeights() {
        ListNode header = new ListNode();
        header.height = 2;
        ArrayList<ListNode> old = new ArrayList<>(Arrays.asList(header, new ItemNode(3), new ItemNode(1)));
        ArrayList<ListNode> changed = new ArrayList<>(Arrays.<ListNode>asList(new ItemNode(4)));
        MDiffCallBack callBack = new MDiffCallBack(old, changed);
        // The old heights 2 + 3 + 1 give 6. The single new node of height 4 gives 4.
        assertEquals(6, callBack.getOldListSize());
        assertEquals(4, callBack.getNewListSize());
        // Old index 1 is an ItemNode, like new index 0, and they match. Old index 0 is the plain
        // header, and it does not.
        assertTrue(callBack.areItemsTheSame(1, 0));
        assertFalse(callBack.areItemsTheSame(0, 0));
        // a position past the nodes is told apart
        assertFalse(callBack.areItemsTheSame(5, 0));
        // A null old list is sized 0 instead of throwing.
        assertEquals(0, new MDiffCallBack(null, changed).getOldListSize());
    }
}
