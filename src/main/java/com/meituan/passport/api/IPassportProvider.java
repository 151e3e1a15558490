package com.meituan.passport.api;

/**
 * Passport's debug hooks, loaded through ServiceLoader under "passport.status.debug".
 */
public interface IPassportProvider {

    void throwExceptionIfDebug(String message);

    void throwExceptionIfDebug(Throwable throwable);

    boolean isDebug();
}
