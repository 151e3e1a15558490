/*
 * Static holder for the application Context and an init flag. init must run before
 * SharkSocketClient.newWebSocket, whose checkInitialized call otherwise throws.
 */
package com.gartadex.sharksocket;

import android.content.Context;

public final class SharkSocketGlobal {
  public static final String name = "SHARK_SOCKET";
  public static final String version = "3.0.0";
  public static boolean initialized = false;

  public static void checkInitialized() {
    if (!initialized) {
      throw new RuntimeException("call SharkSocketGlobal.init() first!");
    }
  }

  public static void init(Context ctx) {
    context = ctx;
    initialized = true;
  }

  public static Context getContext() {
    return context;
  }

  public static Context context;
}
