package com.meituan.android.privacy.interfaces;

/**
 * What a service factory gets with a clipboard guard it builds: the listener told of each
 * clipboard read made through that guard.
 */
public interface BaseConfig2 extends ClipboardListener {
}
