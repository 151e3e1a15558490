/*
 * Receives the result of a Horn config registration, casts it to RecceSoHornConfig and passes it
 * to RecceSoManager.applyConfig.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.offline.ResultCallback;

public final class HornConfigCallback implements ResultCallback {
    public static ResultCallback create(final RecceSoManager manager) {
        return new HornConfigCallback(manager);
    }

    public final RecceSoManager manager;

    public HornConfigCallback(final RecceSoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final Object object) {
        // A result of any other type fails this cast with ClassCastException.
        RecceSoManager.applyConfig(manager, (RecceSoHornConfig) object);
    }
}
