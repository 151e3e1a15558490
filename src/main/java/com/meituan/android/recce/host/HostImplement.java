/*
 * Holds what one bundle needs: the UI manager, the bridge handler, the bundle path and the host
 * thread. runStart does not run the bundle here; unless the host was dropped, it reports through
 * the bridge handler that the engine is not loaded. restoreRecceInstanceState only keeps the
 * bytes. drop marks the host as dropped and lets go of the module, handler and state, after which
 * runStart does nothing.
 */
package com.meituan.android.recce.host;

import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;

/**
 * The host of one bundle file. The bundle runs in the native engine; where the engine is not
 * loaded, runStart reports a panic through the bridge handler.
 */
public class HostImplement implements HostInterface {
    private RecceUIManagerModule uiManagerModule;
    private RecceBridgeHandler bridgeHandler;
    private final String path;
    private final HostThread hostThread;
    /**
     * The array reference is kept as given, not copied, until drop clears it.
     */
    private byte[] savedState;
    private boolean dropped;

    public HostImplement(RecceUIManagerModule uiManagerModule,
                         RecceBridgeHandler bridgeHandler,
                         String path,
                         HostThread hostThread) {
        this.uiManagerModule = uiManagerModule;
        this.bridgeHandler = bridgeHandler;
        this.path = path;
        this.hostThread = hostThread;
    }

    @Override
    public void runStart(byte[] input) {
        // After drop the input is ignored, and bridgeHandler is null anyway.
        if (dropped) {
            return;
        }
        if (bridgeHandler != null) {
            // The bundle path goes into the message, so the resulting RECCE_CONTEXT_ERROR says
            // which bundle failed.
            bridgeHandler.unhandledPanic("recce engine not loaded, bundle " + path);
        }
    }

    @Override
    public void restoreRecceInstanceState(byte[] state) {
        savedState = state;
    }

    @Override
    public void drop() {
        // The flag is set before the references are cleared; path and hostThread are final and
        // stay. Calling drop again changes nothing.
        dropped = true;
        uiManagerModule = null;
        bridgeHandler = null;
        savedState = null;
    }

    public String getPath() {
        return path;
    }

    public boolean isDropped() {
        return dropped;
    }
}
