/*
 * Holds fixed timeouts in milliseconds and the page id lists that ad touches can target. The three
 * static lists are filled once in the static initializer, and the getters return those same list
 * objects, so a caller that changes one changes it for every other caller. getDefaultPages instead
 * builds a new list on every call.
 */
package com.meituan.android.qcsc.business.operation.adtouch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdTouchConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final int REQUEST_TIMEOUT_MS = 5000;
  public static final int RETRY_TIMEOUT_MS = 3500;
  public static final int LOAD_TIMEOUT_MS = 3500;
  public static final int SHOW_TIMEOUT_MS = 3400;
  public static final int HIDE_TIMEOUT_MS = 3000;
  public static final int DISMISS_TIMEOUT_MS = 3000;
  public static final int CLOSE_TIMEOUT_MS = 3000;

  /**
   * Upper bound of 10 seconds, twice the largest timeout above (REQUEST_TIMEOUT_MS at 5000).
   */
  public static final int MAX_DISPLAY_MS = 10000;

  public static final List<String> HOMEPAGE_PAGES = new ArrayList<>();
  public static final List<String> PRESUBMIT_PAGES = new ArrayList<>();
  public static final List<String> ALL_PAGES = new ArrayList<>();

  static {
    HOMEPAGE_PAGES.add("qcs_c_homepage");

    PRESUBMIT_PAGES.add("qcs_c_presubmit");

    ALL_PAGES.add("qcs_c_homepage");
    ALL_PAGES.add("qcs_c_presubmit");
  }

  public static List<String> getDefaultPages() {
    if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, 9402415)) {
      return (List<String>)
          PatchProxy.accessDispatch(new Object[] {}, null, changeQuickRedirect, 9402415);
    }
    List<String> defaultPages = new ArrayList<>();
    defaultPages.add("qcs_c_homepage");
    defaultPages.add("qcs_c_presubmit");
    // The default list adds a third page beyond ALL_PAGES, so it is not interchangeable with
    // getHomepageAndPresubmitPages.
    defaultPages.add("qcs_c_plane_submit");
    return defaultPages;
  }

  public static List<String> getHomepagePages() {
    return HOMEPAGE_PAGES;
  }

  public static List<String> getPresubmitPages() {
    return PRESUBMIT_PAGES;
  }

  public static List<String> getHomepageAndPresubmitPages() {
    return ALL_PAGES;
  }
}
