/*
 * Runs the PopViewImpl singleton through a full show and self-dismiss. An EventController gets two
 * module handlers that log the names "shown" and "gone". A ViewNode2 uses them as its click and
 * dismiss events and asks for left-top placement. After the pop view is shown as a fragment tagged
 * "pop", the content must be attached to the controller and aligned to the parent's left and top.
 * Sending an event named DISMISS_URL must then hide it, remove the fragment and leave both names
 * logged in order.
 */
package com.meituan.android.dynamiclayout.popview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.dynamiclayout.controller.EventController;
import com.meituan.android.dynamiclayout.controller.event.DynamicEvent;
import com.meituan.android.dynamiclayout.controller.event.EventHandler;
import com.meituan.android.dynamiclayout.controller.event.EventType;
import com.meituan.android.dynamiclayout.viewnode.ViewNode2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopViewImplTest {

    @After
    public void tearDown() {
        // The instance is shared across tests, so the state set through its setters is cleared
        // after each one.
        PopViewImpl.getInstance().reset();
    }

    @Test
    public void thePopViewShowsItsNodeAndClosesOnTheSelfDismissEvent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        final List<String> events = new ArrayList<>();
        EventController controller = new EventController();
        // One handler per name, each appending the event name it receives, so the log records both
        // which events fired and their order.
        for (String name : new String[]{"shown", "gone"}) {
            controller.addEventHandler(new EventHandler(name, EventType.MODULE, null) {
                @Override
                public void onEvent(DynamicEvent dynamicEvent, EventController eventController) {
                    events.add(dynamicEvent.eventName);
                }
            });
        }
        ViewNode2 node = new ViewNode2();
        // Checked below as the ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP rules on the content's
        // RelativeLayout params.
        node.position = "left-top";
        node.clickEventName = "shown";
        node.dismissEventName = "gone";
        View content = new View(activity);

        PopViewImpl popView = PopViewImpl.getInstance();
        popView.setController(controller);
        popView.setViewNode(node);
        popView.setActivity(activity);
        popView.setContentView(content);
        // The target is the same name as the event sent later, and that event is what closes the
        // pop view.
        popView.setTargetUrl(PopViewImpl.DISMISS_URL);
        popView.show(fm, "pop");
        // The show commit and any work it posts to the main looper are flushed here so the
        // assertions see the finished state. The same two steps follow the dismiss event.
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertTrue(popView.isShown());
        assertSame(content, controller.attachedView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        controller.sendEvent(new DynamicEvent(PopViewImpl.DISMISS_URL, EventType.MODULE, activity));
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertFalse(popView.isShown());
        assertNull(fm.findFragmentByTag("pop"));
        // No click is performed, yet both names are expected, with "shown" first.
        assertEquals("[shown, gone]", events.toString());
    }
}
