package com.meituan.msc.extern;

/**
 * The host's user center as the container sees it: {@link #isUserLoggedIn()} answers whether a user is
 * logged in.
 */
public interface HostUserCenter extends AuthTokenProvider {
    boolean isUserLoggedIn();

    @Override
    String getToken();

    @Override
    default boolean isLoggedIn() {
        return isUserLoggedIn();
    }
}
