/*
 * Single-method contract that turns a host string into another string, given a Context.
 */
package com.dianping.prenetwork.debug;

import android.content.Context;

public interface HostResolver
{
    String resolve(Context context, String host);
}
