/*
 * Maps the byte event codes below to their string names by array index.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;

public final class EventNames {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final byte BATCH_DID_COMPLETE = 0;
  public static final byte PRE_BATCH_DID_COMPLETE = 1;
  public static final byte WXS_SET_STYLE = 2;

  public static final String[] eventNames = new String[]{
      "BatchDidComplete",
      "PreBatchDidComplete",
      "WXSSetStyle"
  };

  /**
   * Throws ArrayIndexOutOfBoundsException for any i outside 0 to 2.
   */
  public static String getEventName(int i) {
    return eventNames[i];
  }
}
