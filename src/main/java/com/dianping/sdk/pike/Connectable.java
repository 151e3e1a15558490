/*
 * Declares two lifecycle calls, open and close, for implementers.
 */
package com.dianping.sdk.pike;

public interface Connectable {

    public void open();

    public void close();
}
