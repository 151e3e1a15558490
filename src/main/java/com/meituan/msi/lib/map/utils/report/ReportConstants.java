/*
 * Shared report constants: the metric report id, the business name spliced into the event cid and
 * key, tag key names, and the platform and tech-type tag values.
 */
package com.meituan.msi.lib.map.utils.report;

public class ReportConstants {

  public static final int reportId = 414;
  public static final String businessName = "ditu";
  public static final String platformKey = "platform";
  public static final String platformValue = "1";
  public static final String mapVersionKey = "mapVersion";
  public static final String techTypeKey = "techType";
  public static final String mapVenderKey = "mapVender";
  public static final String mapKeyName = "mapKey";

  // c_ditu_qxbuybhp
  public static final String reportCid = "c_" + businessName + "_qxbuybhp";
  public static final String techTypeFive = "5";
  public static final String techTypeSix = "6";
}
