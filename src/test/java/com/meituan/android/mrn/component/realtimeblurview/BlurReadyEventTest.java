/*
 * Checks that a BlurReadyEvent created for view tag 42 and the BLUR_READY type reports that tag
 * and the type's event name. It also checks that dispatch passes the emitter the same tag, the
 * name onBlurReady and the null payload it was created with.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurReadyEventTest {

    @Test
    public void theReadyEventGoesToItsViewUnderTheTypesName() {
        BlurReadyEvent event = BlurReadyEvent.create(42, BlurEventType.BLUR_READY, null);
        assertEquals(42, event.getViewTag());
        assertEquals(BlurEventType.BLUR_READY.getEventName(), event.getEventName());

        // Three slots capture the arguments, because the anonymous emitter can only write into an
        // effectively final array.
        final Object[] sent = new Object[3];
        event.dispatch(new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                sent[0] = targetTag;
                sent[1] = eventName;
                sent[2] = event;
            }

            @Override
            public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
            }
        });
        assertEquals(42, sent[0]);
        assertEquals("onBlurReady", sent[1]);
        // The null passed to create arrives unchanged as the payload.
        assertNull(sent[2]);
    }
}
