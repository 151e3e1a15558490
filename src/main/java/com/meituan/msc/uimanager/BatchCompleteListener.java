package com.meituan.msc.uimanager;

/**
 * Told by the UI manager module when a batch of render commands is complete, before it is dispatched.
 */
public interface BatchCompleteListener {
    void onBatchComplete(UIManagerModule module);
}
