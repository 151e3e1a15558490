package com.meituan.android.paydebugkit.impl.hybrid;

import com.meituan.android.neohybrid.Neo;

/**
 * The debugger's horn string: each new value goes to the config handler that listens to it.
 */
public final class HornStringChangeListener implements Neo.Debugger.ChangeListener {

    public final HybridConfigHandler handler;

    public HornStringChangeListener(HybridConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object value) {
        HybridConfigHandler.onHornConfigParsed(handler, (String) value);
    }
}
