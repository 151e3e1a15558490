package com.meituan.android.paybase.moduleinterface;

/**
 * A pay bridge handler as ServiceRegistry lists it (under its method name): the method the pages
 * call, the handler class the web container creates for it, and the signature it is registered
 * with.
 */
public interface FinanceJsHandler {

    Class<?> getHandlerClass();

    String getMethodName();

    String getSignature();
}
