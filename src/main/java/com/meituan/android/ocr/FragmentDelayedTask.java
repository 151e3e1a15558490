/*
 * Runnable that holds one PayBaseCameraFragment; each run calls the static
 * PayBaseCameraFragment.runDelayedTask with it, and create returns the wrapper typed as Runnable.
 */
package com.meituan.android.ocr;

import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class FragmentDelayedTask implements Runnable {
    public final PayBaseCameraFragment fragment;

    public FragmentDelayedTask(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PayBaseCameraFragment fragment) {
        return new FragmentDelayedTask(fragment);
    }

    @Override
    public void run() {
        PayBaseCameraFragment.runDelayedTask(this.fragment);
    }
}
