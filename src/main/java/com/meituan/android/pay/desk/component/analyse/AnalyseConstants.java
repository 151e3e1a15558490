/*
 * Holds string keys and negative integer codes as static constants, plus one non-final static
 * field.
 */
package com.meituan.android.pay.desk.component.analyse;

import com.meituan.robust.ChangeQuickRedirect;

public final class AnalyseConstants {

  /**
   * Every string value here starts with the prefix paybiz_.
   */
  public static final String PRE_COMPONENT_SHOW = "paybiz_pre_component_show";
  public static final String GOHELLOPAY_START = "paybiz_gohellopay_start";
  public static final String CASHDESK_SHOW = "paybiz_cashdesk_show";
  /**
   * Unlike every other field, this one is neither final nor assigned here.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String MTPAY_SUCCESS = "paybiz_mtpay_success";
  public static final String MTPAY_SUCCESS_CALLBACK = "paybiz_mtpay_success_callback";
  public static final String MTPAY_FAIL = "paybiz_mtpay_fail";
  public static final String MTPAY_CANCEL = "paybiz_mtpay_cancel";

  /**
   * Each code is the negative of the number in its name, running from -11028 to -11034.
   */
  public static final int ERROR_CODE_11028 = -11028;

  public static final int ERROR_CODE_11029 = -11029;

  public static final int ERROR_CODE_11030 = -11030;

  public static final int ERROR_CODE_11031 = -11031;

  public static final int ERROR_CODE_11032 = -11032;

  public static final int ERROR_CODE_11033 = -11033;

  public static final int ERROR_CODE_11034 = -11034;
}
