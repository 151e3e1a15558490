package com.dianping.nvnetwork;

/**
 * Registration of this device with a mock server.
 */
public final class MockRegistration {

    private MockRegistration() {
    }

    /**
     * Told whether the registration succeeded.
     */
    public interface Callback {
        void onRegistered();

        void onError(String message);
    }
}
