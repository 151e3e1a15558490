/*
 * Starts QrReporter with the given context, and ignores a null context.
 */
package com.google.zxing.client.android;

import android.content.Context;

public class ScanInitializer {

  public static void init(Context context) {
    if (context == null) return;

    QrReporter.init(context);
  }
}
