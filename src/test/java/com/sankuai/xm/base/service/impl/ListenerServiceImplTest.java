package com.sankuai.xm.base.service.impl;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.service.ListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's listener lists: higher priority told first, a visit stopping when the visitor answers
 * true, typed dispatches reaching the listeners of those types, of every type and the untyped ones,
 * and a sticky listener told at once of the last retained dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerServiceImplTest {

    @Test
    public void dispatchFollowsPriorityTypesAndStops() {
        ListenerService service = new ListenerServiceImpl();
        service.<String>get("l").priority(1).add("low");
        service.<String>get("l").priority(5).add("high");
        service.<String>get("l").type((short) 3).add("three");
        service.<String>get("l").type((short) 4).add("four");
        service.<String>get("l").allTypes().add("all");

        List<String> told = new ArrayList<>();
        service.<String>getNotifier("l").dispatch(item -> !told.add(item));
        assertEquals("[high, low]", told.toString());

        told.clear();
        service.<String>getNotifier("l").types((short) 3).dispatch(item -> !told.add(item));
        assertEquals("[three, all, high, low]", told.toString());

        told.clear();
        service.<String>getNotifier("l").dispatch(item -> told.add(item) && item.equals("high"));
        assertEquals("[high]", told.toString());
    }

    @Test
    public void stickyListenerHearsTheRetainedDispatch() {
        ListenerService service = new ListenerServiceImpl();
        List<String> told = new ArrayList<>();
        service.<String>getNotifier("s").retain().dispatch(item -> !told.add("retained:" + item));
        service.<String>get("s").add("plain");
        service.<String>get("s").sticky().add("sticky");
        assertEquals("[retained:sticky]", told.toString());
    }
}
