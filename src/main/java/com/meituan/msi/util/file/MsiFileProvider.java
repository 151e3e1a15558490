/*
 * Subclasses the support-library FileProvider, adding only a static patch hook field.
 */
package com.meituan.msi.util.file;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class MsiFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
