package com.meituan.android.mrn.user;

/**
 * The signed-in user of the host, found by the service loader for the container's pages.
 */
public interface UserProvider {
}
