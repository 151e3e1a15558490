/*
 * Runtime exception for a failed response. Only the (code, message, response) constructor fills
 * details, and getMessage then returns that map's text instead of the plain message; the other
 * constructors leave details null and keep the normal message.
 */
package com.meituan.android.neohybrid.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ResponseException extends RuntimeException {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holds the keys code, message and response; null unless the three-argument constructor built
   * it.
   */
  public Map<String, Object> details;

  public ResponseException(String detailMessage) {
    super(detailMessage);
    if (PatchProxy.isSupport(new Object[]{detailMessage}, this, changeQuickRedirect, 14473388)) {
      PatchProxy.accessDispatch(new Object[]{detailMessage}, this, changeQuickRedirect, 14473388);
    }
  }

  public ResponseException(int code, String message, String response) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{new Integer(code), message, response}, this, changeQuickRedirect, 5820417)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(code), message, response}, this, changeQuickRedirect, 5820417);
      return;
    }
    details = new HashMap<>();
    details.put("code", code);
    details.put("message", message);
    details.put("response", response);
  }

  public ResponseException(Throwable cause) {
    super(cause);
    if (PatchProxy.isSupport(new Object[]{cause}, this, changeQuickRedirect, 12790608)) {
      PatchProxy.accessDispatch(new Object[]{cause}, this, changeQuickRedirect, 12790608);
    }
  }

  @Override
  public String getMessage() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4480170)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4480170);
    }
    // With details set, the result looks like {code=500, message=..., response=...}, with the key
    // order following HashMap iteration.
    return details == null ? super.getMessage() : details.toString();
  }
}
