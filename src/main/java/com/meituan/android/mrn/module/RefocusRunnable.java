/*
 * Calls requestFocusFromJS on the listener's EditText; ContainerLifecycleListener posts it 50 ms
 * after a container resume.
 */
package com.meituan.android.mrn.module;

class RefocusRunnable implements Runnable {
    final ContainerLifecycleListener listener;

    RefocusRunnable(ContainerLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.editText.requestFocusFromJS();
    }
}
