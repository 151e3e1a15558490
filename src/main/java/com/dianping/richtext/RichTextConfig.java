/*
 * Holds build constants for the rich-text package, plus shared defaults: an empty text, an empty
 * label and an index of -1.
 */
package com.dianping.richtext;

import com.meituan.robust.ChangeQuickRedirect;

public final class RichTextConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG_MODE=false;
  public static final String PACKAGE_NAME="com.dianping.richtext";
  public static final String BUILD_TYPE="release";

  public static final String DEFAULT_TEXT = "";
  public static final int DEFAULT_INDEX = -1;
  public static final String DEFAULT_LABEL = "";
  @Deprecated
  public static final String DEPRECATED_PACKAGE_NAME = "com.dianping.richtext";
}
