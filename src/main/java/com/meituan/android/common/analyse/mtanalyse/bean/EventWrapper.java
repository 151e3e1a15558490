/*
 * Converts a stored Event row into the form used for upload. The constructor copies the name and
 * location, parses the row's JSON text into a key-to-value map, fills a missing timestamp with the
 * current time in whole seconds, and carries the row id over as seq. The constructor and setVal
 * first ask the patch dispatcher whether a replacement is installed. If it is, they hand the call
 * over and skip their own body.
 */
package com.meituan.android.common.analyse.mtanalyse.bean;

import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long seq;
    private String nm;
    private String loc;
    private HashMap<String, Object> val;
    private int tm;

    public EventWrapper(Event e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "24d618a2f362d0e62d20bf64df2563aa", 4611686018427387904L, new Class[]{Event.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "24d618a2f362d0e62d20bf64df2563aa", new Class[]{Event.class}, Void.TYPE);
            return;
        }
        setNm(e.getNm());
        setVal(e.getVal());
        // A null stored time is replaced by the current epoch time in seconds. For example,
        // 1500000000999 ms divided by 1000 gives 1500000000, which fits in an int because it is
        // below 2^31.
        setTm(e.getTm() == null ? (int) (System.currentTimeMillis() / 1000) : e.getTm().intValue());
        setLoc(e.getLoc());
        // The row's database id becomes the sequence number, so seq stays null for an Event built
        // without an id.
        setSeq(e.getId());
    }

    public Long getSeq() {
        return this.seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public String getNm() {
        return this.nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getLoc() {
        return this.loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public HashMap<String, Object> getVal() {
        return this.val;
    }

    /**
     * Always replaces val with a fresh map. An empty, null or malformed string therefore leaves an
     * empty map, not the previous contents. The JSONException is swallowed while parsing, before
     * any key is copied.
     */
    public void setVal(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "b794bb5df14c13624342f6348b380089", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "b794bb5df14c13624342f6348b380089", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.val = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Values keep their org.json types, so nested data stays JSONObject or
                        // JSONArray, and a JSON null stays JSONObject.NULL rather than Java null.
                        this.val.put(key, jsonObject.get(key));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public int getTm() {
        return this.tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }
}
