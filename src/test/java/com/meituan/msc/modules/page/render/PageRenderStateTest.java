/*
 * Checks through the RenderController interface that a page render state starts idle and that
 * pause leaves it paused whether it follows idle or start.
 */
package com.meituan.msc.modules.page.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageRenderStateTest {

    @Test
    public void aStateStartsIdleAndEachCallSetsItsOwnWhateverCameBefore() {
        RenderController controller = new PageRenderState();
        assertEquals(PageRenderState.STATE_IDLE, controller.getState());
        controller.pause();
        assertEquals(PageRenderState.STATE_PAUSED, controller.getState());
        controller.start();
        controller.pause();
        assertEquals(PageRenderState.STATE_PAUSED, controller.getState());
    }
}
