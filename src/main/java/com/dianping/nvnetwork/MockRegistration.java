package com.dianping.nvnetwork;

/**
 * Registration of this device with a mock server.
 */
public final class MockRegistration {

    private MockRegistration() {
    }

    /**
     * Told whether the registration succeeded; usable wherever the mock manager's
     * {@link NVAppMockManager.RegisterCallback} is asked for.
     */
    public interface Callback extends NVAppMockManager.RegisterCallback {
        void onRegistered();

        void onError(String message);

        @Override
        default void a() {
            onRegistered();
        }

        @Override
        default void b(String message) {
            onError(message);
        }
    }
}
