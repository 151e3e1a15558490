/*
 * Mutable wrapper that carries the Uri from dispatch into ChannelHandler.handle.
 */
package com.dianping.prenetwork.interceptors;

import android.net.Uri;

public class UriHolder {
    public Uri uri;
}
