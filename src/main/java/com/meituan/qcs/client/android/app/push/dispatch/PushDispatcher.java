/*
 * Routes push messages to callbacks keyed by an integer data type. registerHandler must run for a
 * type before a message of that type reaches dispatch. It records the message class with
 * MessageTypeRegistry and puts the callback in the handlers array. dispatch first sends an
 * LxReporter event carrying the message id and content type, then calls the callback stored under
 * the message's dataType.
 */
package com.meituan.qcs.client.android.app.push.dispatch;

import android.util.SparseArray;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.qcs.core.android.app.push.model.MessageTypeRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcher {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Callbacks keyed by dataType. The raw PushCallback type lets one array hold callbacks for
   * different message classes, so calls through it are unchecked.
   */
  public SparseArray<PushCallback> handlers;

  public PushDispatcher() {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12759905)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12759905);
      return;
    }
    /*************** Robust ***************/
    handlers = new SparseArray<>();
  }

  /**
   * Null messages are dropped before any reporting. A callback must already be registered for
   * message.dataType, because SparseArray.get yields null for an absent key and the last line
   * calls through the result.
   */
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  public void dispatch(BasePushMessage message) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12481552)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12481552);
      return;
    }
    /*************** Robust ***************/
    if (message == null) {
      return;
    }
    Map<String, Object> customReportMap = new HashMap<>();
    JSONObject customObject = new JSONObject();
    // A JSONException is only logged, and the report is still sent with whatever fields were
    // added.
    try {
      customObject.put("push_message_id", message.messageId);
      customObject.put("push_content_type", message.contentType);
    } catch (JSONException e) {
      ErrorLogger.Instance.catchError(e, "com.meituan.qcs.c.android.app.push.dispatch.PushDispatcher",
          "com.meituan.qcs.c.android.app.push.dispatch.PushDispatcher.onDispatch(com.meituan.qcs.c.android.app.push.model.DataBase)");
      e.printStackTrace();
    }
    customReportMap.put("custom", customObject);
    LxReporter.trackViewWithCid(
        null,
        "b_c106smr6",
        customReportMap,
        "c_65f3l48e");
    handlers.get(message.dataType).handleMessage(message);
  }

  public <T extends BasePushMessage> void registerHandler(
      int dataType, Class<T> messageClass, PushCallback<T> handler) {
      /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{dataType, messageClass, handler}, this, changeQuickRedirect, 12640352)) {
      PatchProxy.accessDispatch(new Object[]{dataType, messageClass, handler}, this, changeQuickRedirect, 12640352);
      return;
    }
    /*************** Robust ***************/
    MessageTypeRegistry.getInstance().registerMessageClass(dataType, messageClass);
    // SparseArray.put replaces any callback already stored for the same dataType, so a second
    // registration for one type overrides the first.
    handlers.put(dataType, handler);
  }

}
