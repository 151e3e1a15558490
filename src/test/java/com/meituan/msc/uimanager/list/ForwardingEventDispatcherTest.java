/*
 * Tests two list-level dispatchers: ForwardingEventDispatcher, which splits events between a page
 * dispatcher and its own emitter, and ListEventDispatcher, whose host teardown discards what is
 * queued. Every emitter here is a ListEmitter that logs targetTag:eventName, so comparing the logs
 * shows which path each event took.
 */
package com.meituan.msc.uimanager.list;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.views.view.ClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForwardingEventDispatcherTest {

    /**
     * Records only the target tag and event name; the page id 5 and the payload are left out of
     * the log.
     */
    static class ListEmitter implements MSCListEventEmitter {
        final List<String> names = new ArrayList<>();

        @Override
        public int getPageId() {
            return 5;
        }

        @Override
        public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event) {
            receiveEvent(pageId, targetTag, eventName, event, null);
        }

        @Override
        public void receiveEvent(int pageId, int targetTag, String eventName, WritableMap event, Object extra) {
            names.add(targetTag + ":" + eventName);
        }
    }

    /**
     * A list's dispatcher hands dispatched events and listeners to the page's dispatcher, but an
     * event posted to it goes out through the list's own emitter.
     */
    @Test
    public void postedEventsGoToTheListEmitter() {
        ListEmitter pageEmitter = new ListEmitter();
        ListEmitter listEmitter = new ListEmitter();
        EventDispatcher page = new EventDispatcher(null, pageEmitter);
        // The list dispatcher wraps the page dispatcher and holds its own emitter.
        ForwardingEventDispatcher list = new ForwardingEventDispatcher(null, page, listEmitter);
        List<Event> seen = new ArrayList<>();
        // The listener is added through the list but hears only the dispatched click, as the count
        // of one seen event shows, and not the posted one.
        list.addListener(seen::add);

        list.dispatchEvent(new ClickEvent(3));
        list.postEvent(new ClickEvent(4));
        ShadowLooper.idleMainLooper();

        assertEquals(1, seen.size());
        assertEquals("[3:topClick]", pageEmitter.names.toString());
        assertEquals("[4:topClick]", listEmitter.names.toString());
    }

    /**
     * A list's dispatcher torn down with its host drops the events still queued and its emitter.
     */
    @Test
    public void hostDestroyReleasesTheListDispatcher() {
        ListEmitter listEmitter = new ListEmitter();
        ListEventDispatcher list = new ListEventDispatcher(null, listEmitter);

        list.postEvent(new ClickEvent(4));
        // Destroy comes before start: the posted click is expected to be gone and the emitter
        // reference cleared, so starting again sends nothing.
        list.onHostDestroy();
        list.startDispatching();
        ShadowLooper.idleMainLooper();

        assertEquals("[]", listEmitter.names.toString());
        assertEquals(null, list.getEventEmitter());
    }
}
