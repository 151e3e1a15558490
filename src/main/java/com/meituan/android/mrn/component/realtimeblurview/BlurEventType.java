package com.meituan.android.mrn.component.realtimeblurview;

/**
 * The events the real-time blur view sends to the script, each under its event name.
 */
public enum BlurEventType {
    BLUR_READY("onBlurReady");

    private final String eventName;

    BlurEventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
