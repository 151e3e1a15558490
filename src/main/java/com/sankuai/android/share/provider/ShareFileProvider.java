/*
 * Subclasses FileProvider without changes, so it behaves exactly like FileProvider under its own
 * class name.
 */
package com.sankuai.android.share.provider;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
