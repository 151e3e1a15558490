package com.meituan.snare;

import android.content.Context;

/**
 * The default handling of one caught crash, as a report strategy sees it.
 */
public interface DefaultCrashHandling {

    /** The context the crash handler runs in. */
    Context getContext();

    /** The hash of the build's channel package ("mthash"); crash files carry it in their names. */
    String getChannelHash();
}
