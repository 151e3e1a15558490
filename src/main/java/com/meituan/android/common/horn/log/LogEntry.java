/*
 * Builds a log record about a LogEvent through chainable setters, then flattens it into an
 * ampersand-joined key=value string in toString. The merge flag decides whether the single type or
 * the types list is written. The static processName and isNewPike are shared by every entry and
 * read only when formatting, so setting them changes the output of all later toString calls. Each
 * method with a PatchProxy check first lets a registered redirect handle the call and, if it does,
 * returns that result and skips the body.
 */
package com.meituan.android.common.horn.log;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogEntry {

    public static final String INNER_LOGIC = "inner_logic";
    public String type;
    public List<String> types;
    public LogEvent target;
    public Map<String, Object> extras;
    public boolean merge;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String processName;
    public static boolean isNewPike;

    /**
     * target must be non-null before toString is called, because toString reads target.node
     * without a check.
     */
    public LogEntry(LogEvent target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 368360)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 368360);
            return;
        }
        merge = false;
        this.target = target;
    }

    public LogEntry setMerge(boolean val) {
        this.merge = val;
        return this;
    }

    public LogEntry setType(String type) {
        this.type = type;
        return this;
    }

    public LogEntry setTypes(List<String> types) {
        this.types = types;
        return this;
    }

    public LogEntry setExtras(Map extras) {
        this.extras = extras;
        return this;
    }

    /**
     * The map is created on first use, and a repeated key overwrites its earlier value.
     */
    public LogEntry addExtra(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 11551710)) {
            return (LogEntry) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 11551710);
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    /**
     * The parameter shadows the field, hence this.extras. Null or empty input leaves the field
     * untouched, possibly still null.
     */
    public LogEntry addExtras(Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, 3508938)) {
            return (LogEntry) PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, 3508938);
        }
        if (extras != null && !extras.isEmpty()) {
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            this.extras.putAll(extras);
        }
        return this;
    }

    /**
     * Writes the types comma-separated with no trailing comma, so [a, b] gives a,b. A null list
     * writes the literal null, and an empty list writes nothing.
     */
    public final void appendTypes(StringBuilder sb) {
        if (PatchProxy.isSupport(new Object[]{sb}, this, changeQuickRedirect, 14831191)) {
            PatchProxy.accessDispatch(new Object[]{sb}, this, changeQuickRedirect, 14831191);
            return;
        }
        if (this.types == null) {
            sb.append("null");
            return;
        }
        boolean isFirst = true;
        for (String s : this.types) {
            if (isFirst) {
                sb.append(s);
                isFirst = false;
            } else {
                sb.append("," + s);
            }
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12757967)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12757967);
        }
        // For node n1, merge false, type t, and no process or extras, the result is
        // node=n1&isNewPike=false&merge=0&type=t.
        StringBuilder sb = new StringBuilder();
        sb.append("node=" + target.node + "&");
        sb.append("isNewPike=" + isNewPike + "&");
        // A merged entry prints types and ignores type. A single entry with a null type prints
        // type=null.
        if (merge) {
            sb.append("merge=1&");
            sb.append("types=");
            appendTypes(sb);
        } else {
            sb.append("merge=0&");
            sb.append("type=" + type);
        }
        if (!TextUtils.isEmpty(processName)) {
            sb.append("&process=" + processName);
        }
        if (extras != null) {
            // Keys are cast to String, so setExtras must be given String keys. Entries follow the
            // map's iteration order, and values are joined as-is through their toString.
            for (Map.Entry entry : extras.entrySet()) {
                sb.append("&" + (String) entry.getKey() + "=" + entry.getValue());
            }
        }

        return sb.toString();
    }
}
