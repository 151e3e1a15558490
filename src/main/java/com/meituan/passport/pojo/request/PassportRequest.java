package com.meituan.passport.pojo.request;

/**
 * A request that the sign-in presenters and request services take: the parameters it collects go
 * to the server.
 */
public class PassportRequest extends LoginRequestBase {

    /**
     * Readies the values before they are sent; the base request has none to ready.
     */
    public void prepare() {
    }
}
