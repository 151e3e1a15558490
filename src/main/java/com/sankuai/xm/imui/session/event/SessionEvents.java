package com.sankuai.xm.imui.session.event;

/**
 * The events a chat session's views post to the session.
 */
public class SessionEvents {

    /** A message was checked or unchecked in edit mode. */
    public static class CheckedEvent {
        public final boolean checked;
        public final String msgId;

        private CheckedEvent(boolean checked, String msgId) {
            this.checked = checked;
            this.msgId = msgId;
        }

        public static CheckedEvent create(boolean checked, String msgId) {
            return new CheckedEvent(checked, msgId);
        }
    }
}
