package com.sankuai.model;

/**
 * The split between error and failure is left to the implementer and callers.
 */
public interface ErrorCallback {

    /**
     * Invoked on error
     */
    void onError(Exception exception);

    /**
     * invoked on failure
     */
    void onFailure(Exception exception);

}
