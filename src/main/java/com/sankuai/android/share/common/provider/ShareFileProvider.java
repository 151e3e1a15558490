/*
 * Subclasses the support library FileProvider unchanged, giving the share module its own provider
 * class.
 */
package com.sankuai.android.share.common.provider;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
