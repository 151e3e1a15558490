/*
 * Wraps one AlitaEvent, which is given at construction and held in a public mutable field, and
 * forwards getName to it through getEvent.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.event.AlitaEvent;

public abstract class EventFacade {
    public AlitaEvent event;

    public EventFacade(@NonNull AlitaEvent event) {
        this.event = event;
    }

    @NonNull
    public AlitaEvent getEvent() {
        return event;
    }

    public String getName() {
        return getEvent().getName();
    }
}
