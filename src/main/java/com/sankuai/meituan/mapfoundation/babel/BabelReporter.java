/*
 * Turns a BabelModel into a log record and sends it through BabelClient.logRealTime, unless the
 * model is null. Only fields that are set are copied: object fields when non-null and string
 * fields when non-empty, so unset fields are never passed to the builder.
 */
package com.sankuai.meituan.mapfoundation.babel;

import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelReporter {
	public static ChangeQuickRedirect changeQuickRedirect;
	
  public static void report(BabelModel model) {

      // When PatchProxy reports a redirect for this method, the call is handed to it and the body
      // below is skipped.
      if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, 11413390)) {
          PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, 11413390);
          return;
      }
    // A null model sends nothing.
    if (model == null) return;
    // log, tag and option are always passed as they are, even when null or empty, unlike the
    // fields below.
    Log.Builder builder = new Log.Builder(model.log).tag(model.tag).optional(model.option);
    if (model.isLv4Local != null) {
      builder.lv4LocalStatus(model.isLv4Local);
    }
    if (model.isNewLog != null) {
      builder.newLogStatus(model.isNewLog);
    }
    if (model.ts != null) {
      builder.ts(model.ts);
    }
    if (model.value != null) {
      builder.value(model.value);
    }
    // TextUtils.isEmpty is true for both null and the empty string, so neither is ever sent for
    // these four fields.
    if (!TextUtils.isEmpty(model.reportChannel)) {
      builder.reportChannel(model.reportChannel);
    }
    if (!TextUtils.isEmpty(model.token)) {
      builder.token(model.token);
    }
    if (!TextUtils.isEmpty(model.details)) {
      builder.details(model.details);
    }
    if (!TextUtils.isEmpty(model.raw)) {
      builder.raw(model.raw);
    }
    com.meituan.android.common.babel.BabelClient.logRealTime(builder.build());
  }
}
