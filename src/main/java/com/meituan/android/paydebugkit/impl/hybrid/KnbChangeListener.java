/*
 * A stateless change listener, made through create(), that maps each changed value to one
 * KNBWebManager call.
 */
package com.meituan.android.paydebugkit.impl.hybrid;

import com.meituan.android.neohybrid.Neo;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * The debugger's KNB switch: KNB's debug mode follows it.
 */
public final class KnbChangeListener implements Neo.Debugger.ChangeListener {

    public static Neo.Debugger.ChangeListener create() {
        return new KnbChangeListener();
    }

    @Override
    public void onChanged(Object value) {
        // Only Boolean.TRUE turns debug mode on; null or any other value turns it off.
        KNBWebManager.enableDebugMode(Boolean.TRUE.equals(value));
    }
}
