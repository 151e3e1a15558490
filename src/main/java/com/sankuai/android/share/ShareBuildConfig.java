/*
 * Build constants for this module's release build and version name, plus a static patch-redirect
 * field that stays null unless set elsewhere.
 */
package com.sankuai.android.share;

import com.meituan.robust.ChangeQuickRedirect;

public final class ShareBuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.sankuai.android.share";

  public static final String BUILD_TYPE = "release";

  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String VERSION_NAME = "5.23.191";

}
