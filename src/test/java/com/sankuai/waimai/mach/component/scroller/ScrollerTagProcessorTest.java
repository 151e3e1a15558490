/*
 * Renders a scroller node through a Mach instance and checks the ScrollerContainer it produces.
 * setUp initialises the process-wide ServiceRegistry only once, so the processor lookup can
 * succeed, and creates a Mach that tearDown destroys. scrollerNode fetches the registered
 * processor and sets the orientation and an @scroll handler. It then adds plain child boxes with
 * fixed layout values. The scroll test loads the script, renders, lays the container out, scrolls,
 * and reads the recorded offsets back through the script engine.
 */
package com.sankuai.waimai.mach.component.scroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceRegistry;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.TagProcessorManager;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.parser.ActionHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The "scroller" tag is served by the processor registered in ServiceRegistry; its component lays
 * the child nodes out in a list and reports scrolling to the template's script.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollerTagProcessorTest {

    /** A plain box for the child nodes. */
    public static class BoxComponent extends MachComponent<View> {
        @Override
        public View buildView(Context context) {
            return new View(context);
        }

        @Override
        public void onUpdate() {
        }
    }

    private Context context;
    private Mach mach;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(context);
        // The guard is there because the registry stays initialised for the whole process, across
        // tests.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(context);
        }
        mach = new Mach(new BundleResult("bundle", "1"));
    }

    @After
    public void tearDown() {
        mach.destroy();
    }

    private MachNode<ScrollerContainer> scrollerNode(int children) {
        ITagProcessor processor = TagProcessorManager.getInstance().getTagProcessors().get("scroller");
        // Fails early if the registry has not supplied the scroller processor.
        assertTrue(processor instanceof ScrollerTagProcessor);
        MachNode<ScrollerContainer> node = new MachNode<>(mach, "scroller");
        node.setComponent(processor.createComponent());
        // Layout results are written straight onto the yoga node, making a 300 by 100 scroller
        // without running a layout pass.
        node.getYogaNode().layoutWidth = 300;
        node.getYogaNode().layoutHeight = 100;
        node.getProps().put("orientation", "horizontal");
        // The handler names the script function that receives scroll offsets.
        node.getProps().put("@scroll", new ActionHandler("onScroll"));
        for (int i = 0; i < children; i++) {
            MachNode<View> child = new MachNode<>(mach, "view");
            child.setComponent(new BoxComponent());
            // Each child is 100 wide, placed at x = 0, 110, 220 and so on, which leaves 10-pixel
            // gaps.
            child.getYogaNode().layoutX = i * 110;
            child.getYogaNode().layoutWidth = 100;
            child.getYogaNode().layoutHeight = 100;
            node.addChild(child);
        }
        return node;
    }

    /** What the script of the Mach gives for the expression, once the script has run. */
    public static String script(Mach mach, String expression) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        // Waits for work already queued on the script engine, such as scroll callbacks, before
        // evaluating.
        mach.getJsEngine().post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return mach.getJsEngine().evaluate(expression);
    }

    @Test
    public void aScrollerListsItsChildrenAndReportsScrollingToTheScript() throws Exception {
        // Loading the script first means onScroll and offsets both exist when the scroll is
        // reported.
        mach.loadScript("var offsets = []; function onScroll(x) { offsets.push(x); }");
        View view = mach.getRenderEngine().render(context, scrollerNode(5));

        assertTrue(view instanceof ScrollerContainer);
        ScrollerContainer container = (ScrollerContainer) view;
        assertEquals(5, container.getItemCount());
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 100);
        // Idling runs any layout work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The 300-wide viewport holds the items at 0, 110 and 220, which makes three children; the
        // fourth would start at 330.
        assertEquals(3, container.recyclerView.getChildCount());

        // A 50-pixel scroll should reach onScroll as 50.
        container.recyclerView.scrollBy(50, 0);

        assertEquals("50", script(mach, "offsets.join(',')"));
        // The second item (at 110, after a gap of 10) moved left by the 50 scrolled.
        assertEquals(60, container.recyclerView.getChildAt(1).getLeft());
    }

    @Test
    public void aScrollerWithoutChildrenBindsNothing() {
        View view = mach.getRenderEngine().render(context, scrollerNode(0));

        // With zero children the item count is 0.
        assertEquals(0, ((ScrollerContainer) view).getItemCount());
    }
}
