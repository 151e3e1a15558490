package com.meituan.msc.mmpviews.radio;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewManager2;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio managers of the engine's registry: a radio's props on its view, and a group that keeps
 * one radio checked and tells the page of a change.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioManagersTest {

    /**
     * The host starts the container's environment before any page (a radio loads its icon font
     * from the host's assets).
     */
    @Before
    public void startHost() {
        MSCEnvHelper.startHostInit(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetFont() {
        RadioView.iconTypeface = null;
    }

    /**
     * The radios take their props; one checked when it is attached is taken as the group's choice
     * without an event, and checking another then unchecks it and sends onChange with the new
     * value. A radio's node is its fixed-size node, and its view loads the icon font from the
     * host's assets.
     */
    @Test
    public void groupKeepsOneRadioCheckedAndSendsOnChange() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        EventDispatcher dispatcher = new EventDispatcher(null, null);
        List<Event> sent = new ArrayList<>();
        dispatcher.addListener(sent::add);
        context.setUIImplementation(new UIImplementation(context.reactApplicationContext, null, new NodeFilter(),
                new UIViewOperationQueue(context.reactApplicationContext, new NativeViewHierarchyManager(null, null), 1, null, null),
                dispatcher, null));

        MPRadioGroupManager groupManager = (MPRadioGroupManager) registryOf(activity).getViewManager("MSCRadioGroup");
        ViewManager2 radioManager = registryOf(activity).getViewManager("MSCRadio");
        assertTrue(radioManager.createShadowNode() instanceof MPRadioShadowNode);
        RadioGroupView group = groupManager.createView(3, context, props("{}"));
        group.setId(3);
        RadioView a = (RadioView) radioManager.createView(4, context, props("{\"value\":\"a\",\"checked\":true}"));
        assertNotNull(RadioView.iconTypeface);
        RadioView b = (RadioView) radioManager.createView(5, context,
                props("{\"value\":\"b\",\"color\":\"#ff0000\",\"disabled\":true}"));
        assertEquals(0xffff0000, b.color);
        assertFalse(b.isEnabled());
        radioManager.updateProperties(b, props("{\"color\":\"nope\",\"disabled\":false}"));
        assertEquals(0xffff0000, b.color);
        assertTrue(b.isEnabled());
        groupManager.addView(group, a, 0);
        groupManager.addView(group, b, 1);
        activity.setContentView(group);

        assertSame(a, group.checkedRadio);
        assertEquals("a", group.selectedValue);
        assertTrue(sent.isEmpty());

        radioManager.updateProperties(b, props("{\"checked\":true}"));
        assertSame(b, group.checkedRadio);
        assertFalse(a.checked);
        assertEquals(1, sent.size());
        RadioChangeEvent event = (RadioChangeEvent) sent.get(0);
        assertEquals("onChange", event.getEventName());
        assertEquals(3, event.getViewTag());
        assertEquals("b", event.getEventData().getString("value"));
    }

    /**
     * A touch that ends in a cancel (as when the group takes a second finger) does not check the
     * radio.
     */
    @Test
    public void cancelledTouchDoesNotCheckRadio() throws Exception {
        MSCActivity0 activity = openApp();
        RadioView radio = (RadioView) registryOf(activity).getViewManager("MSCRadio")
                .createView(4, contextOf(activity), props("{\"value\":\"a\"}"));
        long now = SystemClock.uptimeMillis();
        radio.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        radio.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));

        assertFalse(radio.checked);
    }
}
