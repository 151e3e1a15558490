/*
 * Pairs a value with its owning OAuthCenter, the creation time in epoch milliseconds, and a weak
 * reference to it.
 */
package com.meituan.passport.mtui.oauth;

import java.lang.ref.WeakReference;

public final class TimedValueHolder {
    public final OAuthCenter center;
    public final Object value;
    public long createdAt;
    public WeakReference<Object> valueRef;

    public TimedValueHolder(final OAuthCenter oAuthCenter, final Object value) {
        this.center = oAuthCenter;
        this.value = value;
        this.createdAt = System.currentTimeMillis();
        this.createdAt = System.currentTimeMillis();
        // The strong field keeps the value alive, so this reference stays set while the holder
        // does.
        this.valueRef = new WeakReference<Object>(this.value);
    }
}
