package com.meituan.msc.mmpviews.pagecontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page container's children, which the page's module hands to the manager instead of to its UI
 * implementation: they go onto the container's shadow node through its helper.
 */
@RunWith(RobolectricTestRunner.class)
public class PageContainerManagerTest {

    private final List<Exception> reported = new ArrayList<>();
    private NodeFilter nodes;
    private PageContainerShadowNode container;
    private PageContainerManager manager;

    static ReadableArray tags(String json) throws Exception {
        return new MSCReadableArray(new JSONArray(json));
    }

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                RuntimeDelegates.answering((method, args) -> {
                    if ("handleException".equals(method)) {
                        reported.add((Exception) args[0]);
                    }
                    return null;
                }));
        nodes = new NodeFilter();
        UIImplementation uiImplementation = new UIImplementation(context, null, nodes,
                new UIViewOperationQueue(context, new NativeViewHierarchyManager(null, null), 1, null, null), null, null);
        context.setUIImplementation(uiImplementation);
        MSCContext themedContext = new MSCContext(context, RuntimeEnvironment.getApplication());
        themedContext.setUIImplementation(uiImplementation);
        container = new PageContainerShadowNode();
        container.setReactTag(5);
        container.setThemedContext(themedContext);
        nodes.addNode(container);
        for (int tag = 6; tag <= 9; tag++) {
            MPLayoutShadowNode child = new MPLayoutShadowNode();
            child.setReactTag(tag);
            nodes.addNode(child);
        }
        manager = new PageContainerManager(context);
    }

    private List<Integer> childTags() {
        return container.getChildTags();
    }

    /**
     * The first children set go onto the container in order; a second container's children are
     * refused and reported to the page's runtime.
     */
    @Test
    public void onlyTheFirstContainerTakesItsChildren() throws Exception {
        assertTrue(manager.hasPageContainer(5));
        manager.setChildren(5, tags("[7, 6]"));
        assertEquals(Arrays.asList(7, 6), childTags());
        assertTrue(reported.isEmpty());

        manager.setChildren(5, tags("[8]"));
        assertEquals(Arrays.asList(7, 6), childTags());
        assertEquals(1, reported.size());
    }

    /**
     * A move, an addition and a removal at once: the moved child and the added one take their
     * places after the removals, and the removed child leaves the page's shadow tree.
     */
    @Test
    public void childrenAreMovedAddedAndRemoved() throws Exception {
        manager.setChildren(5, tags("[6, 7, 8]"));
        manager.manageChildren(5, tags("[0]"), tags("[2]"), tags("[9]"), tags("[0]"), tags("[1]"));
        assertEquals(Arrays.asList(9, 8, 6), childTags());
        assertNull(nodes.getNode(7));
        assertEquals(5, nodes.getNode(6).getParent().getReactTag());
    }
}
