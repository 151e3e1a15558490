/*
 * Static entry points for map telemetry: each report method fills one slot of a fresh
 * ReportPayload and passes it to the shared ReportManager2 with an empty business id. A map given
 * to reportMv becomes an event entry in the ocean slot. Tag and value maps given to reportValues
 * become a sampled metric in the raptor slot. ReportManager2 then sends whichever slots are set.
 */
package com.meituan.msi.lib.map.utils;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.report.ReportConstants;
import com.meituan.msi.lib.map.utils.report.ReportEntry;
import com.meituan.msi.lib.map.utils.report.ReportManager2;
import com.meituan.msi.lib.map.utils.report.ReportPayload;
import com.meituan.msi.lib.map.utils.report.TagValueReport;

import java.util.Map;

public class MapReportUtils {
  public static final String fsMapReadyTime = "MTMapMSIFSMapReadyTime";
  public static final String fsViewReadyTime = "MTMapMSIFSViewReadyTime";
  public static final String fsToNativeTime = "MTMapMSIFSToNativeTime";
  public static final String pointReadyTime = "MTMapMSIPointReadyTime";
  public static final String pointToNativeTime = "MTMapMSIPointToNativeTime";
  public static final String lineReadyTime = "MTMapMSILineReadyTime";
  public static final String lineToNativeTime = "MTMapMSILineToNativeTime";
  public static final String useDefaultLineWidth = "MTMapMSIUseDefaultLineWidth";
  // b_ditu_vi7iti1w_mv
  public static final String mvReportKey = "b_"
          + ReportConstants.businessName
          + "_vi7iti1w_mv";
  public static final int reportCode = 1201;

  public static void init() {
  }

  /**
   * The entry is typed MV, so ReportManager2 logs it only as a view event, never as a click.
   */
  public static void reportMv(Map<String, Object> map) {
    ReportPayload payload = new ReportPayload();
    payload.ocean = new ReportEntry(
            ReportEntry.ReportType.Type_MV,
            "ditu",
            ReportConstants.reportCid,
            mvReportKey,
            map
    );
    reportPayload(payload);
  }

  public static void reportValues(Map<String, String> tags, Map<String, Float> values) {
    ReportPayload payload = new ReportPayload();
    payload.raptor = new TagValueReport(tags, values);
    reportPayload(payload);
  }

  /**
   * Returns 0 when the key is absent or its value cannot be read as a long. It also returns 0 when
   * res is null, because the NullPointerException is caught as a RuntimeException.
   */
  public static long getTimeStamp(JsonObject res) {
    try {
      if (res.has("timeStamp")) {
        return res.get("timeStamp").getAsLong();
      }
    } catch (RuntimeException ignore) {
      return 0;
    }
    return 0;
  }

  public static void reportPayload(ReportPayload payload) {
    ReportManager2.getInstance().report("", payload);
  }

}
