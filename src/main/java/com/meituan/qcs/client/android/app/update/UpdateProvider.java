/*
 * Subclasses the support FileProvider without changing its behavior.
 */
package com.meituan.qcs.client.android.app.update;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class UpdateProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
