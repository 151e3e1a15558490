/*
 * Builds the parameter map passed to order pages and checks that an incoming URI carries an
 * orderId. validateOrderId only logs a counter when the id is missing or empty and never rejects
 * the URI.
 */
package com.meituan.android.qcsc.business.router.evaluate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.util.QcscLogUtil;

import java.util.HashMap;
import java.util.Map;

public class EvaluateHelper {

  public static final String EXTRA_PAGE_SOURCE = "extra_page_source";
  public Context context;

  public EvaluateHelper(Context context) {
    this.context = context;
  }

  public static Map<String, Object> buildOrderParams(String orderId, int source, String pageSource) {
    Map<String, Object> param = new HashMap<>();
    param.put("orderId", orderId);
    // Only sources 1 and 2 count as coming from an order: source 2 gives 1, while source 0 or 3
    // gives 0.
    param.put("isFromOrder", source == 1 || source == 2 ? 1:0);
    param.put(EXTRA_PAGE_SOURCE, pageSource);
    return param;
  }

  public void validateOrderId(Uri uri) {
    HashMap<String, String> params = parseQueryParams(uri);
    String orderId = params.get("orderId");
    if (TextUtils.isEmpty(orderId)) {
      QcscLogUtil.logMessage("order", "detail_order_id_null_count");
    }
  }

  /**
   * Keeps one value per key: Uri.getQueryParameter returns the first decoded value, so "a=1&a=2"
   * stores "1".
   */
  public final HashMap<String, String> parseQueryParams(Uri uri) {
    HashMap<String, String> params = new HashMap<>();
    for (String key : uri.getQueryParameterNames()) {
      uri.getQueryParameter(key);
      params.put(key, uri.getQueryParameter(key));
    }
    return params;
  }


}
