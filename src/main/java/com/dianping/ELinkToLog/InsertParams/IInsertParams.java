/*
 * Contract for a keyed source that returns InsertResult entries for an activity and a request.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;

public interface IInsertParams {

    String getKey();

    List<InsertResult> collectParams(Activity activity, JSONObject request);
}
