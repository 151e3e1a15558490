/*
 * Builds JSON log records from event fields and hands each one, as a string, to a single listener
 * held in static state through a weak reference. log() assembles the record and passes it to
 * output(), which turns it into text and calls notifyListener(), which calls the listener only if
 * it is still reachable. throwableToString() renders an exception and its cause chain for the
 * record's data field. Until setListener() has been called, or after clearListener(), log()
 * returns at once and the record is lost. Because the reference is weak, the caller must keep its
 * own strong reference to the listener, or it may be collected and logging stops.
 */
package com.meituan.android.finance.logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceLogger {

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String INFO = "info";
    public static final String WARN = "warn";

    /**
     * Null until setListener() runs, and set back to null by clearListener(); it is shared by
     * every caller of this class.
     */
    public static WeakReference<LogListener> listener;
    
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String throwableToString(Throwable throwable) {
        // If PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the other methods here use the same guard.
        if (PatchProxy.isSupport(new Object[] {throwable}, null, changeQuickRedirect, 9557450)) {
            return (String) PatchProxy.accessDispatch(new Object[] {throwable}, null, changeQuickRedirect, 9557450);
        }
        // A null throwable gives an empty string, so log() can put the result into JSON without a
        // null check.
        if (throwable == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("message: ").append(throwable.getMessage()).append("\n")
                .append("StackTrace: \n");
        for (StackTraceElement element : throwable.getStackTrace()) {
            builder.append("\t").append(element.toString()).append("\n");
        }
        if (throwable.getCause() != null) {
            // Each cause is rendered by the same method and nested under "Cause: ", so a chain of
            // two exceptions yields two message and stack trace blocks.
            builder.append("Cause: ").append(throwableToString(throwable.getCause())).append("\n");
        }
        return builder.toString();
    }

    /**
     * @param timestamp 时间戳
     * @param category  分类
     * @param name      动作名称
     * @param level     日志级别：ERROR、SUCCESS、INFO、WARN
     * @param message   日志消息
     * @param obj       扩展数据，Map 与 Throwable 会转换为 JSON
     */
    public static void log(long timestamp, String category, String name, String level, String message, Object obj) {
        if (PatchProxy.isSupport(new Object[] {new Long(timestamp), category, name, level, message, obj}, null, changeQuickRedirect, 12186781)) {
            PatchProxy.accessDispatch(new Object[] {new Long(timestamp), category, name, level, message, obj}, null, changeQuickRedirect, 12186781);
            return;
        }
        // 若 listener为空（接入方未监听），无需执行后续业务代码
        if (listener == null || listener.get() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", timestamp);
            json.put("category", category);
            json.put("name", name);
            json.put("level", level);
            json.put("message", message);
            // A Map becomes a nested JSONObject and a Throwable becomes an object with one
            // "error_or_exception" text field. Any other value, such as a String, is stored as is,
            // and a null value leaves "data" out of the record.
            if (obj instanceof Map) {
                obj = new JSONObject((Map) obj);
            } else if (obj instanceof Throwable) {
                Throwable throwable = (Throwable) obj;
                JSONObject objectJson = new JSONObject();
                objectJson.put("error_or_exception", throwableToString(throwable));
                obj = objectJson;
            }
            json.put("data", obj);
        } catch (JSONException e) {
            // JSONException is rethrown as an unchecked exception, so callers of log() need no
            // catch block.
            throw new RuntimeException(e);
        }
        output(json);
    }

    public static void notifyListener(String info) {
        if (PatchProxy.isSupport(new Object[] {info}, null, changeQuickRedirect, 6224099)) {
            PatchProxy.accessDispatch(new Object[] {info}, null, changeQuickRedirect, 6224099);
            return;
        }
        if (listener == null) {
            return;
        }
        // The referent is read once into a local variable so that it cannot be collected between
        // the null check and the call.
        LogListener logListener = listener.get();
        if (null != logListener) {
            logListener.onLog(info);
        }
    }

    /**
     * 可根据业务需要，调用接口手动清理Listener状态
     */
    public static void clearListener() {
        listener = null;
    }

    public static void output(JSONObject info) {
        if (PatchProxy.isSupport(new Object[] {info}, null, changeQuickRedirect, 14223362)) {
            PatchProxy.accessDispatch(new Object[] {info}, null, changeQuickRedirect, 14223362);
            return;
        }
        notifyListener(info.toString());
    }

    public static void setListener(LogListener newListener) {
        if (PatchProxy.isSupport(new Object[] {newListener}, null, changeQuickRedirect, 151591)) {
            PatchProxy.accessDispatch(new Object[] {newListener}, null, changeQuickRedirect, 151591);
            return;
        }
        // Replaces any earlier listener; passing null gives a reference whose get() is null, which
        // stops logging just as clearListener() does.
        listener = new WeakReference<>(newListener);
    }
}
