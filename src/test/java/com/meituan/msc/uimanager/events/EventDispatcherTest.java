/*
 * Tests EventDispatcher against an emitter that records what it receives. Dispatched events reach
 * listeners at once but reach the emitter only after the main looper is idled. The tests check
 * emit order, coalescing, payload contents, and the pause between stopDispatching and
 * startDispatching.
 */
package com.meituan.msc.uimanager.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.radio.RadioChangeEvent;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.TopLayoutEvent;
import com.meituan.msc.views.view.ClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /**
     * Logs each event as pageId:targetTag:eventName together with its payload and extra. The
     * four-argument form passes a null extra, so both overloads fill the same lists, and getPageId
     * fixes the page at 7.
     */
    static class RecordingEmitter implements RCTEventEmitter {
        final List<String> names = new ArrayList<>();
        final List<ReadableMap> data = new ArrayList<>();
        final List<Object> extras = new ArrayList<>();

        @Override
        public int getPageId() {
            return 7;
        }

        @Override
        public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event) {
            receiveEvent(pageId, targetTag, eventName, event, null);
        }

        @Override
        public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event, Object extra) {
            names.add(pageId + ":" + targetTag + ":" + eventName);
            data.add(event);
            extras.add(extra);
        }
    }

    /**
     * Events reach the emitter on the UI thread after the current task: two layouts of one view
     * coalesce into the newer one, clicks never coalesce, and listeners see every event.
     */
    @Test
    public void sendsQueuedEventsToTheEmitterAndCoalescesLayouts() {
        RecordingEmitter emitter = new RecordingEmitter();
        EventDispatcher dispatcher = new EventDispatcher(null, emitter);
        List<Event> seen = new ArrayList<>();
        dispatcher.addListener(seen::add);

        // Four events for tag 3: layout, click, layout, click. Three are emitted: a single
        // topLayout at the front carrying the newer 4, 8, 40, 20 values, then both clicks.
        dispatcher.dispatchEvent(TopLayoutEvent.obtain(3, 0, 0, 10, 10));
        dispatcher.dispatchEvent(new ClickEvent(3));
        dispatcher.dispatchEvent(TopLayoutEvent.obtain(3, 4, 8, 40, 20));
        dispatcher.dispatchEvent(new ClickEvent(3));
        assertEquals(4, seen.size());
        assertTrue(emitter.names.isEmpty());

        // Only now do the queued events reach the emitter.
        ShadowLooper.idleMainLooper();

        assertEquals("[7:3:topLayout, 7:3:topClick, 7:3:topClick]", emitter.names.toString());
        ReadableMap layout = emitter.data.get(0).getMap("layout");
        // Layout values go out in dp: the 40 px width and the 8 px y are converted with
        // PixelUtil.pxToDp.
        assertEquals(PixelUtil.pxToDp(40), layout.getDouble("width"), 0.001);
        assertEquals(PixelUtil.pxToDp(8), layout.getDouble("y"), 0.001);
        assertEquals(3, emitter.data.get(0).getInt("target"));
    }

    /**
     * While dispatching is stopped events wait in the queue, even one whose dispatch was posted
     * before the stop; a radio change goes out with its
     * value and its coalescing key once dispatching starts again.
     */
    @Test
    public void holdsEventsWhileStopped() {
        RecordingEmitter emitter = new RecordingEmitter();
        EventDispatcher dispatcher = new EventDispatcher(null, emitter);
        // Tag 5 with a null second argument; withValue sets the value that the payload carries.
        RadioChangeEvent change = new RadioChangeEvent(5, null).withValue("b");
        dispatcher.dispatchEvent(change);
        // The stop comes after dispatchEvent has already posted its dispatch, yet idling delivers
        // nothing.
        dispatcher.stopDispatching();
        ShadowLooper.idleMainLooper();
        assertTrue(emitter.names.isEmpty());

        dispatcher.startDispatching();
        ShadowLooper.idleMainLooper();

        assertEquals("[7:5:onChange]", emitter.names.toString());
        assertEquals("b", emitter.data.get(0).getString("value"));
        // The coalescing key arrives as the emitter's extra argument, boxed as a Short.
        assertEquals(Short.valueOf(change.getCoalescingKey()), emitter.extras.get(0));
    }
}
