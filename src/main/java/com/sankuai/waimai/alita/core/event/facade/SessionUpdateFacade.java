/*
 * Creates and reads session-update events. The Builder gathers an id, a tag and an interval and
 * emits an AlitaEvent of type "session_update". SessionUpdateFacade wraps an event and reads the
 * tag, key and interval back from it without checking its type. The key is not set by the builder,
 * so its value depends on what else filled in the event.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.event.AlitaEvent;

public class SessionUpdateFacade extends EventFacade {
    public SessionUpdateFacade(@NonNull AlitaEvent event) {
        super(event);
    }

    public String getTag() {
        return getEvent().getTag();
    }

    public String getKey() {
        return getEvent().getKey();
    }

    public long getInterval() {
        return getEvent().getInterval();
    }

    public static class Builder {
        public static final String TYPE = "session_update";
        public String eventId;
        public String tag;
        public long interval;

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public static Builder of(String eventId) {
            return new Builder(eventId);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        // Only values that were set are copied onto the event.
        public AlitaEvent build() {
            AlitaEvent event = new AlitaEvent();
            event.setType(TYPE);
            // Builder.of(null) is accepted; the event is then built without an id, and the tag and
            // interval are still copied if set.
            if (eventId != null) {
                event.setEventId(eventId);
            }
            if (tag != null) {
                event.setTag(tag);
            }
            if (interval != 0) {
                event.setInterval(interval);
            }

            return event;
        }
    }
}
