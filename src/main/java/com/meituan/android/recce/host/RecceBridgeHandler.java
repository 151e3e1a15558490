/*
 * Receives what the running bundle sends back to Java. A bridge call is passed straight to the
 * BridgeManager, whose bytes go back unchanged. A panic message becomes a RECCE_CONTEXT_ERROR sent
 * through the dispatcher, which reports it and hands it to the page's exception handler. The
 * fields are final and protected, so subclasses share the same context, manager, reporter and
 * dispatcher.
 */
package com.meituan.android.recce.host;

import com.google.gson.JsonArray;
import com.meituan.android.recce.bridge.BridgeManager;
import com.meituan.android.recce.context.RecceBusinessContextCompat;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.reporter.TagReporter;

/**
 * Receives the calls that the running bundle makes: bridge calls go to the BridgeManager, a panic
 * is reported as an error of the context.
 */
public class RecceBridgeHandler {
    protected final RecceContext context;
    protected final RecceBusinessContextCompat businessContext;
    protected final BridgeManager bridgeManager;
    protected final TagReporter reporter;
    protected final RecceInnerExceptionDispatcher dispatcher;

    public RecceBridgeHandler(RecceContext context,
                              RecceBusinessContextCompat businessContext,
                              BridgeManager bridgeManager,
                              TagReporter reporter,
                              RecceInnerExceptionDispatcher dispatcher) {
        this.context = context;
        this.businessContext = businessContext;
        this.bridgeManager = bridgeManager;
        this.reporter = reporter;
        this.dispatcher = dispatcher;
    }

    public byte[] callBridge(String name, JsonArray params) {
        // No checks here: the name and params reach invokeForBytes as given, and its result, null
        // or not, is returned as is.
        return bridgeManager.invokeForBytes(name, params);
    }

    public void unhandledPanic(String errorMessage) {
        if (dispatcher != null) {
            // The text is wrapped in a new Throwable so the dispatcher can report it as the
            // message tag; with no dispatcher the panic goes nowhere.
            dispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, new Throwable(errorMessage));
        }
    }

    public BridgeManager getBridgeManager() {
        return bridgeManager;
    }
}
