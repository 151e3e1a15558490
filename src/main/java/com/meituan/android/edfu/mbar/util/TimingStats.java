/*
 * Holds nanosecond timings for one pass: start, end, total, decode and convert, each written by
 * its setter and read by its getter. Nothing here derives totalNanos from start and end; the
 * caller stores whatever value it computed. reset zeroes all five fields so the object can be
 * reused for the next measurement.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimingStats {

    /**
     * Fields are public, so they can be written without the setters and their PatchProxy check.
     */
    public long startNanos;
    public long endNanos;
    public long totalNanos;
    public long decodeNanos;
    public long convertNanos;
    public static ChangeQuickRedirect changeQuickRedirect;

    public long getTotalNanos() {
        return this.totalNanos;
    }

    /**
     * Zeroes every field, including totalNanos, so a getter called before new setters run returns
     * 0 rather than an older measurement.
     */
    public void reset() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15535193)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15535193);
        }else{
            this.startNanos = 0;
            this.endNanos = 0;
            this.decodeNanos = 0;
            this.convertNanos = 0;
            this.totalNanos = 0;
        }
    }

    public long getConvertNanos() {
        return this.convertNanos;
    }

    public long getDecodeNanos() {
        return this.decodeNanos;
    }

    public long getEndNanos() {
        return this.endNanos;
    }

    public long getStartNanos() {
        return this.startNanos;
    }

    /**
     * The setters go through PatchProxy, while the getters read the fields directly. When a
     * redirect is reported, the dispatch runs and the field is left unchanged.
     */
    public void setTotalNanos(long nanos) {
        if(PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 14772841)){
            PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 14772841);
        }else{
            totalNanos = nanos;
        }
    }

    public void setConvertNanos(long nanos) {
        if(PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 7016560)){
            PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 7016560);
        }else{
            convertNanos = nanos;
        }
    }

    public void setDecodeNanos(long nanos) {
        if(PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 12113570)){
            PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 12113570);
        }else{
            decodeNanos = nanos;
        }
    }

    public void setEndNanos(long nanos) {
        if(PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 13859501)){
            PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 13859501);
        }else{
            endNanos = nanos;
        }
    }

    public void setStartNanos(long nanos) {
        if(PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 420995)){
            PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, 420995);
        }else{
            startNanos = nanos;
        }
    }
}
