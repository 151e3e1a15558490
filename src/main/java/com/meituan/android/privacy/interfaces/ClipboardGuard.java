package com.meituan.android.privacy.interfaces;

/**
 * The clipboard guard a registered service factory hands out for one caller tag.
 */
public interface ClipboardGuard extends ClipboardManagerGuard {
}
