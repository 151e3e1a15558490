/*
 * Base Intent receiver whose onReceive does nothing unless a subclass overrides it.
 */
package com.meituan.msc.common.lib;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

public class IntentHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  public void onReceive(String action, Intent intent) {
  }
}
