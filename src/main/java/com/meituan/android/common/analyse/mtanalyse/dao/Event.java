/*
 * Plain holder for one stored event: an id, a name, a location, a JSON text payload and an
 * optional timestamp, read through final getters with no setters. Values are set only through the
 * five-argument constructor, and the no-argument one leaves every field null. EventWrapper reads
 * these getters to build its map-based form.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String loc;
    private Long id;
    private String nm;
    /**
     * Boxed so a missing time can be null; EventWrapper then substitutes the current time in
     * seconds.
     */
    private Integer tm;
    /**
     * Kept as raw JSON text, which EventWrapper.setVal parses into a map.
     */
    private String val;

    public Event() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bd8f768552add732d4cac1cff0e2379", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bd8f768552add732d4cac1cff0e2379", new Class[0], Void.TYPE);
        }
    }

    /**
     * Argument order is id, nm, loc, val, tm, which differs from the field declaration order, so
     * callers must pass values positionally in this order.
     */
    public Event(Long id, String nm, String loc, String val, Integer tm) {
        if (PatchProxy.isSupport(new Object[]{id, nm, loc, val, tm}, this, changeQuickRedirect, false, "407d365a51b8cc676dd86ae2cb94bad8", 4611686018427387904L, new Class[]{Long.class, String.class, String.class, String.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, nm, loc, val, tm}, this, changeQuickRedirect, false, "407d365a51b8cc676dd86ae2cb94bad8", new Class[]{Long.class, String.class, String.class, String.class, Integer.class}, Void.TYPE);
            return;
        }
        this.id = id;
        this.nm = nm;
        this.loc = loc;
        this.val = val;
        this.tm = tm;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getNm() {
        return this.nm;
    }

    public final String getLoc() {
        return this.loc;
    }

    public final String getVal() {
        return this.val;
    }

    public final Integer getTm() {
        return this.tm;
    }
}
