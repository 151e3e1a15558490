/*
 * Sets the command state through the receiver, then runs a TimestampTrigger thread with one sample
 * source and checks the first event it hands to the consumer. That event should carry the
 * environment category and type, the session id of the last readable command, the singleton's
 * runtime id and the sampled battery value, and it should be marked important. quit followed by
 * join must end the thread within two seconds.
 */
package com.meituan.qcs.diggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trigger records the sampled environment into the session that the last command named, and
 * only while a command says to record.
 */
@RunWith(RobolectricTestRunner.class)
public class TimestampTriggerTest {

    @Test
    public void recordsEnvironmentWhileCommandedAndStopsOnQuit() throws Exception {
        CommandReceiver receiver = Diggers.instance().getCommandReceiver();
        // Disabling first gives the unreadable command that follows a known state to leave in
        // force.
        receiver.onChanged(true, "{\"enable\":false}");
        assertFalse(Diggers.instance().isEnabled());
        // A command that can't be read leaves the last one in force.
        receiver.onChanged(true, "not json");
        assertFalse(Diggers.instance().isEnabled());
        // The session id s1 named here is what the recorded event must carry.
        receiver.onChanged(true, "{\"enable\":true,\"sessionId\":\"s1\"}");
        assertTrue(Diggers.instance().isEnabled());

        final BlockingQueue<Event2> events = new LinkedBlockingQueue<>();
        final BlockingQueue<Boolean> important = new LinkedBlockingQueue<>();
        TimestampTrigger trigger = new TimestampTrigger(new EventConsumer() {
            @Override
            public void consume(@NonNull Event2 event, boolean isImportant) {
                important.add(isImportant);
                events.add(event);
            }
        }, new ObjectFactory());
        trigger.addSource(new TimestampTrigger.SampleSource() {
            @Override
            public void onSample(int topic, @NonNull Map<String, Object> map) {
                map.put("battery", 80);
            }
        });
        trigger.start();

        // The trigger runs on its own thread, so the event is polled with a timeout.
        Event2 event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals("diggers", event.category);
        assertEquals("environment", event.type);
        assertEquals("s1", event.sessionId);
        assertEquals(Diggers.instance().getDiggersRuntime().getRuntimeId(), event.runtimeId);
        assertEquals(80, event.environmentLog.mEnvironment.get("battery"));
        // consume adds to important before events, so once the event is read its flag is already
        // queued and a poll without timeout suffices.
        assertTrue(important.poll());

        trigger.quit();
        trigger.join(2000);
        assertFalse(trigger.isAlive());
    }
}
