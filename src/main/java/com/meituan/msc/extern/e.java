package com.meituan.msc.extern;

/**
 * The host's user center as the container sees it: {@link #a()} answers whether a user is
 * logged in.
 */
public interface e extends AuthTokenProvider {
    boolean a();

    @Override
    String getToken();

    @Override
    default boolean isLoggedIn() {
        return a();
    }
}
