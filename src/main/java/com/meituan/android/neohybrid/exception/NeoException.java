/*
 * Wraps any Throwable in a NeoException that gathers extra text messages, reports it through
 * JsReporter together with the joined message list, and rethrows it only when NeoInit.isDebug() is
 * true, so release builds keep running. reportMessage builds a new exception from a title. handle
 * and wrap reuse an existing NeoException instead of nesting it, so handling the same exception
 * again adds to its one list. Each method first asks PatchProxy; if PatchProxy takes the call, the
 * method's own body is skipped.
 */
package com.meituan.android.neohybrid.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.neo.report.JsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NeoException extends RuntimeException {

  /**
   * Consulted by every PatchProxy.isSupport check in this class to decide whether a call is routed
   * to PatchProxy.accessDispatch instead of the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  // 附加的描述信息
  public List<String> messages;

  /**
   * The title becomes the exception's own message and the message becomes the first entry of
   * messages; in debug builds this call throws.
   */
  public static void reportMessage(@NonNull String title, @NonNull String message) {
    if (PatchProxy.isSupport(new Object[]{title, message}, null, changeQuickRedirect, 11262005)) {
      PatchProxy.accessDispatch(new Object[]{title, message}, null, changeQuickRedirect, 11262005);
      return;
    }
    handle(new NeoException(title), message);
  }

  public static void handle(@NonNull Throwable throwable) {
    if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 10732712)) {
      PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 10732712);
      return;
    }
    handle(throwable, null);
  }

  public static void handle(@NonNull Throwable throwable, String message) {
    if (PatchProxy.isSupport(new Object[]{throwable, message}, null, changeQuickRedirect, 7890956)) {
      PatchProxy.accessDispatch(new Object[]{throwable, message}, null, changeQuickRedirect, 7890956);
      return;
    }
    // What is reported and thrown is the wrapped NeoException, not the original throwable.
    NeoException e = wrap(throwable, message);
    // 上报异常
    JsReporter.reportException(e, e.describe());
    if (NeoInit.isDebug()) {
      throw e;
    }
  }

  /**
   * An existing NeoException comes back as the same instance with the message appended; any other
   * throwable becomes the cause of a new one. For example, wrapping an IOException with "load"
   * gives a new NeoException whose messages are [load].
   */
  public static NeoException wrap(@NonNull Throwable throwable, String message) {
    if (PatchProxy.isSupport(new Object[]{throwable, message}, null, changeQuickRedirect, 8631081)) {
      return (NeoException) PatchProxy.accessDispatch(new Object[]{throwable, message}, null, changeQuickRedirect, 8631081);
    }
    return (throwable instanceof NeoException)
        ? ((NeoException) throwable).addMessage(message)
        : new NeoException(throwable).addMessage(message);
  }

  public NeoException(String message) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 16582431)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 16582431);
      return;
    }
    this.messages = new ArrayList<>();
  }

  public NeoException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
    if (PatchProxy.isSupport(new Object[]{detailMessage, throwable}, this, changeQuickRedirect, 8657876)) {
      PatchProxy.accessDispatch(new Object[]{detailMessage, throwable}, this, changeQuickRedirect, 8657876);
      return;
    }
    this.messages = new ArrayList<>();
  }

  public NeoException(Throwable throwable) {
    super(throwable);
    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 3195137)) {
      PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 3195137);
      return;
    }
    this.messages = new ArrayList<>();
  }

  /**
   * A null or empty message adds nothing. Returns this so wrap can return the result directly.
   */
  public NeoException addMessage(String message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13922015)) {
      return (NeoException) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13922015);
    }
    if (!TextUtils.isEmpty(message)) {
      messages.add(message);
    }
    return this;
  }

  /**
   * Uses the list's toString, so two messages give "[a, b]" and none give "[]".
   */
  public String describe() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2827856)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2827856);
    }
    return messages.toString();
  }
}
