package com.meituan.android.common.locate.locator.trigger;

/**
 * Something that makes the network locator locate again: started and stopped with the locator.
 */
public interface Trigger {
    void onStart();

    void onStop();
}
