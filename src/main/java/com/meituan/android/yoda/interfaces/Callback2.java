package com.meituan.android.yoda.interfaces;

/**
 * Hears the verification server's reply to a call of the network client, or why none came: the
 * form of {@link YodaCallback} that the network client's calls take.
 */
public interface Callback2<T> extends YodaCallback<T> {
}
