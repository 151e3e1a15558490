/*
 * Creates the NeoBridge implementation that handles a given action name.
 */
package com.meituan.android.neohybrid.protocol.bridge;

public interface BridgeFactory {
    NeoBridge createBridge(String action);
}
