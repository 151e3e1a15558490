/*
 * Carries one decode outcome: the decoded text, where the frame came from, a millisecond timestamp
 * and optionally the four corner points of the code as a Quad. The constructors chain: the
 * two-argument form stamps the current time and the four-argument form adds corners. Rotation is
 * set afterwards through setRotation. fromArray turns a flat int array into a Quad suitable for
 * that corners argument.
 */
package com.meituan.android.edfu.mbar.util;

import com.google.zxing.client.android.ScanSource;
import com.meituan.android.edfu.mbar.camera.decode.MBarResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DecodeResult {

    public String text;
    public Quad corners;
    public long timestamp;
    public ScanSource source;
    public int rotation;
    /**
     * results, width, height and valid are never set by the constructors here, so they hold null,
     * 0 and false until assigned directly.
     */
    public List<MBarResult> results;
    public int width;
    public int height;
    public boolean valid;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates with System.currentTimeMillis as the timestamp. The PatchProxy check comes after
     * this(...) because Java requires the delegating call to be the first statement.
     */
    public DecodeResult(String text, ScanSource source) {
        this(text, source, System.currentTimeMillis());
        if(PatchProxy.isSupport(new Object[]{text, source}, this, changeQuickRedirect, 1707297)){
            PatchProxy.accessDispatch(new Object[]{text, source}, this, changeQuickRedirect, 1707297);
        }
    }

    /**
     * Reads values as four x,y pairs in order: {10,20,30,20,30,40,10,40} gives p1 (10,20), p2
     * (30,20), p3 (30,40) and p4 (10,40). Returns null when values is null or shorter than 8;
     * entries past index 7 are ignored.
     */
    public static Quad fromArray(int[] values) {
        if(PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, 5048177)){
            return (Quad)PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, 5048177);
        }else{
            if(values != null && values.length >= 8) {
                Quad q = new Quad();
                q.p1x = values[0];
                q.p1y = values[1];
                q.p2x = values[2];
                q.p2y = values[3];
                q.p3x = values[4];
                q.p3y = values[5];
                q.p4x = values[6];
                q.p4y = values[7];
                return q;
            } else {
                return null;
            }
        }
    }

    public DecodeResult(String text, ScanSource source, long timestamp) {
        if(PatchProxy.isSupport(new Object[]{text, source, new Long(timestamp)}, this, changeQuickRedirect, 16740836)){
            PatchProxy.accessDispatch(new Object[]{text, source, new Long(timestamp)}, this, changeQuickRedirect, 16740836);
        }else{
            this.text = text;
            this.source = source;
            this.timestamp = timestamp;
        }
    }

    public DecodeResult(String text, ScanSource source, long timestamp, Quad corners) {
        this(text, source, timestamp);
        if(PatchProxy.isSupport(new Object[]{text, source, new Long(timestamp), corners}, this, changeQuickRedirect, 128367)){
            PatchProxy.accessDispatch(new Object[]{text, source, new Long(timestamp), corners}, this, changeQuickRedirect, 128367);
        }else{
            this.corners = corners;
        }
    }

    public ScanSource getSource() {
        return source;
    }

    public int getRotation() {
        return rotation;
    }

    public Quad getCorners() {
        return corners;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Quad {
        public int p1x;
        public int p1y;
        public int p2x;
        public int p2y;
        public int p3x;
        public int p3y;
        public int p4x;
        public int p4y;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Quad() {
        }
    }
}
