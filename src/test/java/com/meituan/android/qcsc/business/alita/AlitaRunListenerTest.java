package com.meituan.android.qcsc.business.alita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.jsexecutor.model.JsResultRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class AlitaRunListenerTest {

    @Test
    public void aSuccessfulRunReachesOnlyTheWaiterOfItsRequest() {
        final List<JsResultRecord> records = new ArrayList<>();
        Subscription subscription = AlitaResultRxBus.getInstance().getJsValues("route", 7).subscribe(records::add);
        AlitaRunListener listener = new AlitaRunListener();

        listener.d("route", null, new AlitaJSValue("{\"requestId\":3}"));
        listener.d("other", null, new AlitaJSValue("{\"requestId\":7}"));
        listener.d("route", null, new AlitaJSValue("{\"requestId\":7}"));
        subscription.unsubscribe();

        assertEquals(1, records.size());
        assertEquals(7, records.get(0).requestId);
    }

    @Test
    public void keyedReportingLastsFromTheFirstRunUntilSleepOrDeath() {
        AlitaRunListener listener = new AlitaRunListener();
        AlitaEventBus bus = AlitaEventBus.getInstance();

        listener.g("price", null, new AlitaJSValue("{}"));
        assertTrue(bus.keyedSubjects.containsKey("price"));
        listener.e("price");
        assertFalse(bus.keyedSubjects.containsKey("price"));

        listener.g("price", null, null);
        listener.b("price");
        assertFalse(bus.keyedSubjects.containsKey("price"));
    }
}
