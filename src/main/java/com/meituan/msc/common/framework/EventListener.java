/*
 * Abstract callback for named events, either a plain point event or one that carries a long value.
 */
package com.meituan.msc.common.framework;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onEvent(String str);

    public abstract void onTimedEvent(String str, long j);
}
