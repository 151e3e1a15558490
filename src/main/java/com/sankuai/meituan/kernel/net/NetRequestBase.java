package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Requests built on this base can never be resumed; the override is final so subclasses cannot
 * re-enable resume.
 */
public abstract class NetRequestBase extends NetRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean supportsResume() {
        return false;
    }

    /**
     * Whether requests of this kind are server-sent event streams.
     */
    public boolean isEventStream() {
        return false;
    }
}
