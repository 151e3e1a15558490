package com.facebook.react.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReactPageManagerTest {

    @Test
    public void nodesCountForTheTopPageAndAReenteredPageKeepsItsCounts() {
        ReactPageManager manager = ReactPageManager.sharedInstance();
        manager.getReactPageStack().clear();
        ReactPage first = new ReactPage() { };
        ReactPage second = new ReactPage() { };
        // no page entered: nothing is counted
        manager.incJSNodeCreatedCount();
        assertEquals(0, manager.getReactPageStack().size());

        manager.pageEnter(first);
        manager.incJSNodeCreatedCount();
        manager.pageEnter(second);
        manager.incNativeNodeCreatedCount();
        manager.pageEnter(first);
        manager.incJSNodeCreatedCount();

        assertEquals(2, manager.getReactPageStack().size());
        ReactPageManager.ReactPageEntry top = manager.getReactPageStack().peekFirst();
        assertSame(first, top.getPage());
        assertEquals(2, top.getJSNodeCreatedCount());
        assertEquals(1, manager.getReactPageStack().peekLast().getNativeNodeCreatedCount());

        manager.pageExit(first);
        assertSame(second, manager.getReactPageStack().peekFirst().getPage());
        manager.pageExit(second);
        assertEquals(0, manager.getReactPageStack().size());
    }
}
