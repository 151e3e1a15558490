/*
 * Checks how a shared page-stack cache saves a page manager's reload stack under a route and a
 * key, and how a stack restored by key merges with the live pages. The stub managers build a fresh
 * stack of paths on each call, and setUp clears the singleton's stacks so that each test starts
 * empty.
 */
package com.meituan.msc.modules.page.reload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.page.PageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class PageStackCacheTest {

    @Before
    public void setUp() {
        PageStackCache.getInstance().pageStacks.clear();
    }

    private static Stack<PageReloadInfo> stackOf(String... paths) {
        Stack<PageReloadInfo> stack = new Stack<>();
        for (String path : paths) {
            PageReloadInfo info = new PageReloadInfo();
            info.pagePath = path;
            stack.push(info);
        }
        return stack;
    }

    static PageManager managerOf(final String... paths) {
        return new PageManager() {
            @Override
            public Stack<PageReloadInfo> getReloadInfoStack() {
                // Builds a new stack on every call, so nothing the cache does to one result
                // changes what the next call returns.
                return stackOf(paths);
            }

            @Override
            public Page getTopPage() {
                return null;
            }
        };
    }

    @Test
    public void pendingPagesStayBelowTheLivePagesAndARouteIsDroppedWhole() {
        PageStackCache cache = PageStackCache.getInstance();
        cache.savePageStack(null, "route1", managerOf("/a", "/b"), "s1");
        ReloadStack restored = ReloadStack.forPage("s1");
        Stack<PageReloadInfo> merged = restored.merge(stackOf("/c"));
        // merge returns the restored pending stack itself with the live pages pushed on top: /a
        // and /b from the save stay at the bottom and /c is the top.
        assertSame(restored.pending, merged);
        assertEquals("/a", merged.firstElement().pagePath);
        assertEquals("/c", merged.peek().pagePath);

        cache.savePageStack(restored, "route1", managerOf("/d"), "s2");
        cache.savePageStack(null, "route2", managerOf("/e"), "s3");
        // Saving with restored as the base keeps its merged pages under the new one: /a, /b, /c
        // and then /d make 4.
        assertEquals(4, ReloadStack.forPage("s2").pending.size());
        cache.removeByRoute("route1");
        // Removing route1 also clears s2, because s2 was saved under route1; s3 was saved under
        // route2 and keeps its single page.
        assertFalse(ReloadStack.forPage("s2").hasPending());
        assertEquals(1, ReloadStack.forPage("s3").pending.size());
    }
}
