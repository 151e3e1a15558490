/*
 * Runnable that holds one PayBaseCameraFragment and, when run on whatever thread executes it,
 * calls the static PayBaseCameraFragment.runFragmentAction with that fragment.
 */
package com.meituan.android.ocr;

import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class FragmentAction implements Runnable {
    public final PayBaseCameraFragment fragment;

    public FragmentAction(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PayBaseCameraFragment fragment) {
        return new FragmentAction(fragment);
    }

    @Override
    public void run() {
        PayBaseCameraFragment.runFragmentAction(this.fragment);
    }
}
