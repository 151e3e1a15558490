package com.meituan.msc.util.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerfEventGateTest {

    /**
     * While the switch is off the gate hands out its one placeholder and keeps nothing; once on,
     * begin and end marks are recorded with their phases.
     */
    @Test
    public void switchDecidesWhatIsRecorded() {
        PerfSwitch perfSwitch = new PerfSwitch();
        PerfEventGate gate = new PerfEventGate(perfSwitch);

        assertSame(gate.placeholderEvent, gate.createBegin("off"));
        assertTrue(gate.getEvents().isEmpty());

        perfSwitch.enable();
        gate.createBegin("load");
        gate.createEnd("load");
        List<PerfEvent> events = gate.getEvents();
        assertEquals(2, events.size());
        assertEquals(PerfPhase.PHASE_BEGIN, events.get(0).phase);
        assertEquals(PerfPhase.PHASE_END, events.get(1).phase);
    }

    /**
     * Java method events go to their own buffer and come after the others; clearing empties both.
     */
    @Test
    public void javaMethodEventsComeLast() {
        PerfSwitch perfSwitch = new PerfSwitch();
        perfSwitch.enable();
        PerfEventGate gate = new PerfEventGate(perfSwitch);

        gate.addEvent(new PerfEvent("method", PerfPhase.PHASE_INSTANT).setCategory(PerfLanguage.JAVA_METHOD));
        gate.instant("mark");
        List<PerfEvent> events = gate.getEvents();
        assertEquals("mark", events.get(0).name);
        assertEquals("method", events.get(1).name);

        gate.clearEvents();
        assertTrue(gate.getEvents().isEmpty());
    }
}
