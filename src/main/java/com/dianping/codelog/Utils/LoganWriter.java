/*
 * Wraps log entries as JSON objects with log, level, timestamp and category fields and hands their
 * text to Logan.w. writeLog builds the entry from separate arguments and the current time;
 * writeJsonLog copies the fields out of a ready JSONObject. Errors are printed and dropped, so
 * callers never see an exception.
 */
package com.dianping.codelog.Utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LoganWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static void writeLog(String level, String category, String[] tags, String message) {
        if (PatchProxy.isSupport(new Object[] { level, category, tags, message }, null, changeQuickRedirect, 3176287)) {
            PatchProxy.accessDispatch(new Object[] { level, category, tags, message }, null, changeQuickRedirect, 3176287);
            return;
        }
        // A null message writes nothing at all, not even an entry with an empty log field.
        if (message == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("log", LogFormatter.format(message));
            json.put("level", level);
            json.put("timestamp", System.currentTimeMillis());
            // A null category removes the key rather than storing null, so the entry then has only
            // three fields.
            json.put("category", category);
            Logan.w(json.toString(), 3, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void writeJsonLog(JSONObject log) {
        if (PatchProxy.isSupport(new Object[] { log }, null, changeQuickRedirect, 15737009)) {
            PatchProxy.accessDispatch(new Object[] { log }, null, changeQuickRedirect, 15737009);
            return;
        }
        if (log == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("log", log.get("log"));
            json.put("level", log.getString("level"));
            // The time value is read as a string, so here timestamp is text while writeLog stores
            // a number of milliseconds; a missing level, time or category key throws, and the
            // whole entry is skipped.
            json.put("timestamp", log.getString("time"));
            json.put("category", log.getString("category"));
            // Unlike writeLog, no tags are passed.
            Logan.w(json.toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
