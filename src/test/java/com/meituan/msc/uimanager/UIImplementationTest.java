/*
 * Checks how UIImplementation removes shadow nodes kept in a NodeFilter. Removing a root drops the
 * root and its whole subtree from lookup, and destroying the host drops every root tree. Each node
 * is a dynamic proxy that answers only the tag, child count, child lookup and
 * removeAndDisposeAllChildren calls, and logs each disposal in the shared list. Any other call
 * made on a node fails the test with UnsupportedOperationException.
 */
package com.meituan.msc.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIImplementationTest {

    /**
     * Holds tags in the order removeAndDisposeAllChildren was called on them; JUnit builds a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<Integer> disposed = new ArrayList<>();

    @Test
    public void removingANodeTakesItsSubtreeOutAndItsRoot() {
        NodeFilter nodes = new NodeFilter();
        UIImplementation ui = new UIImplementation(null, null, nodes, null, null, null);

        ShadowNode leaf = node(31);
        ShadowNode child = node(21, leaf);
        ShadowNode root = node(1, child);
        ShadowNode other = node(11);
        // Roots go in through addRootNode and descendants through addNode, in addition to being
        // reachable from their parent's getChildAt.
        nodes.addRootNode(root);
        nodes.addRootNode(other);
        nodes.addNode(child);
        nodes.addNode(leaf);
        assertSame(leaf, ui.resolveShadowNode(31));

        ui.removeShadowNode(1);
        assertNull(ui.resolveShadowNode(1));
        assertNull(ui.resolveShadowNode(21));
        assertNull(ui.resolveShadowNode(31));
        assertEquals(1, nodes.getRootNodeCount());
        assertEquals(11, nodes.getRootTag(0));
        // Disposal runs bottom-up: the leaf 31 first, then 21, then the root 1, so each child is
        // emptied before its parent.
        assertEquals(Arrays.asList(31, 21, 1), disposed);

        // A tag that was never registered is expected to be ignored, and the remaining root 11
        // stays in place as a root.
        ui.removeShadowNode(99);
        assertSame(other, ui.resolveShadowNode(11));
        assertTrue(nodes.isRootNode(11));
    }

    @Test
    public void destroyingTheHostDropsEveryRootTree() {
        NodeFilter nodes = new NodeFilter();
        UIImplementation ui = new UIImplementation(null, null, nodes, null, null, null);
        nodes.addRootNode(node(1, node(21)));
        // This is a second proxy for tag 21, not the child held under root 1, and the test still
        // expects lookup of 21 to fail after destroy.
        nodes.addNode(node(21));
        nodes.addRootNode(node(11));

        ui.onDestroy();
        assertEquals(0, nodes.getRootNodeCount());
        assertNull(ui.resolveShadowNode(21));
        // The root tag is checked through findShadowNode as well as resolveShadowNode.
        assertNull(ui.findShadowNode(11));
    }

    /**
     * getChildAt indexes the varargs array directly, so an index past the children throws
     * ArrayIndexOutOfBoundsException. removeAndDisposeAllChildren only records the tag and leaves
     * the children in place.
     */
    private ShadowNode node(final int tag, final ShadowNode... children) {
        return (ShadowNode) Proxy.newProxyInstance(ShadowNode.class.getClassLoader(), new Class<?>[]{ShadowNode.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getReactTag":
                                return tag;
                            case "getChildCount":
                                return children.length;
                            case "getChildAt":
                                return children[(Integer) args[0]];
                            case "removeAndDisposeAllChildren":
                                disposed.add(tag);
                                return null;
                            default:
                                throw new UnsupportedOperationException(method.getName());
                        }
                    }
                });
    }
}
