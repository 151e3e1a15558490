/*
 * Decoding settings assembled through a nested Builder: callers chain setters on Builder and call
 * build, and the DecodeOptions constructor copies every Builder field through the static read
 * accessors. Only setTimeout checks its input, clamping it to 0..5. The Builder starts with
 * timeout 3, while every other setting starts at zero, false or null. All fields on both classes
 * are public, so they can also be changed directly without going through the setters.
 */
package com.meituan.android.edfu.mbar.util;

import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecodeOptions {

    public int rotation;
    public int left;
    public int top;
    /**
     * Region of interest. Only the RectF reference is copied from the Builder, so later changes to
     * that same RectF object show through here.
     */
    public RectF region;
    public boolean inverted;
    public String text;
    public String label;
    public boolean flipped;
    public boolean lightOn;
    public boolean multiScan;
    public boolean fastMode;
    public int maxCount;
    public int timeout;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies each value from the builder at construction time, so later Builder setter calls do
     * not change an instance already built. When PatchProxy reports a redirect, the dispatch runs
     * instead and every field keeps its Java default.
     */
    public DecodeOptions(DecodeOptions.Builder builder) {
        if(PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 12717438)){
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 12717438);
        }else{
            this.rotation = DecodeOptions.Builder.readRotation(builder);
            this.text = DecodeOptions.Builder.readText(builder);
            this.left = DecodeOptions.Builder.readLeft(builder);
            this.top = DecodeOptions.Builder.readTop(builder);
            this.inverted = DecodeOptions.Builder.readInverted(builder);
            this.multiScan = DecodeOptions.Builder.readMultiScan(builder);
            this.flipped = DecodeOptions.Builder.readFlipped(builder);
            this.region = DecodeOptions.Builder.readRegion(builder);
            this.lightOn = DecodeOptions.Builder.readLightOn(builder);
            this.fastMode = DecodeOptions.Builder.readFastMode(builder);
            this.maxCount = DecodeOptions.Builder.readMaxCount(builder);
            this.label = DecodeOptions.Builder.readLabel(builder);
            this.timeout = DecodeOptions.Builder.readTimeout(builder);
        }
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getLabel() {
        return label;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public RectF getRegion() {
        return region;
    }

    public String getText() {
        return text;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public boolean isMultiScan() {
        return multiScan;
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * Setters return this so calls can be chained. Each build call produces a new DecodeOptions
     * from the values current at that moment, so one Builder can yield several differing
     * instances.
     */
    public static class Builder {
        public int rotation;
        public String text;
        public int left;
        public int top;
        public boolean inverted;
        public boolean multiScan;
        public boolean flipped;
        public boolean lightOn;
        public boolean fastMode;
        public int maxCount;
        public String label;
        public RectF region;
        public int timeout;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * timeout starts at 3, inside the 0..5 range that setTimeout enforces; the other fields
         * keep Java defaults until set.
         */
        public Builder() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15977215)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15977215);
            }else{
                this.timeout = 3;
            }
        }

        /**
         * Static readers the DecodeOptions constructor uses to pull each Builder field. Each
         * returns the field unchanged with no null check, so a null builder throws
         * NullPointerException.
         */
        public static RectF readRegion(DecodeOptions.Builder builder) {
            return builder.region;
        }

        public static boolean readFlipped(DecodeOptions.Builder builder) {
            return builder.flipped;
        }

        public static boolean readFastMode(DecodeOptions.Builder builder) {
            return builder.fastMode;
        }

        public static int readRotation(DecodeOptions.Builder builder) {
            return builder.rotation;
        }

        public static boolean readLightOn(DecodeOptions.Builder builder) {
            return builder.lightOn;
        }

        public static int readMaxCount(DecodeOptions.Builder builder) {
            return builder.maxCount;
        }

        public static int readTop(DecodeOptions.Builder builder) {
            return builder.top;
        }

        public static int readLeft(DecodeOptions.Builder builder) {
            return builder.left;
        }

        public static String readText(DecodeOptions.Builder builer) {
            return builer.text;
        }

        public static boolean readMultiScan(DecodeOptions.Builder builder) {
            return builder.multiScan;
        }

        public static String readLabel(DecodeOptions.Builder builder) {
            return builder.label;
        }

        public static boolean readInverted(DecodeOptions.Builder builder) {
            return builder.inverted;
        }

        public static int readTimeout(DecodeOptions.Builder builder) {
            return builder.timeout;
        }

        public DecodeOptions.Builder setLightOn(boolean lightOn) {
            this.lightOn = lightOn;
            return this;
        }

        public DecodeOptions.Builder setRegion(RectF rect) {
            this.region = rect;
            return this;
        }

        public DecodeOptions.Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public DecodeOptions.Builder setFlipped(boolean flipped) {
            this.flipped = flipped;
            return this;
        }

        /**
         * Returns a fresh DecodeOptions holding a snapshot of this builder, unless a PatchProxy
         * redirect supplies the result instead.
         */
        public DecodeOptions build() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7540603)){
                return (DecodeOptions)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7540603);
            }else{
                return new DecodeOptions(this);
            }
        }

        public DecodeOptions.Builder setMultiScan(boolean multiScan) {
            this.multiScan = multiScan;
            return this;
        }

        public DecodeOptions.Builder setFastMode(boolean fastMode) {
            this.fastMode = fastMode;
            return this;
        }

        public DecodeOptions.Builder setInverted(boolean inverted) {
            this.inverted = inverted;
            return this;
        }

        public DecodeOptions.Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public DecodeOptions.Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public DecodeOptions.Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Clamps to the range 0 to 5 before storing: 9 becomes 5, -2 becomes 0 and 4 stays 4.
         * Writing the public timeout field directly skips this clamp.
         */
        public DecodeOptions.Builder setTimeout(int timeout) {
            if(PatchProxy.isSupport(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, 8349385)){
                return (DecodeOptions.Builder)PatchProxy.accessDispatch(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, 8349385);
            }else{
                // The upper bound is applied first, then the lower bound. The two bounds do not
                // overlap, so swapping the order gives the same result.
                timeout = timeout > 5 ? 5 : timeout;
                timeout = timeout < 0 ? 0 : timeout;
                this.timeout = timeout;
                return this;
            }
        }

        public DecodeOptions.Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public DecodeOptions.Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
