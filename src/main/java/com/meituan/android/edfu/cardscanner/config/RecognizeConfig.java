/*
 * Holds the settings for one card recognition run, filled in through the nested Builder, whose
 * constructor supplies the defaults, and read back through getters. Several getters give a second
 * meaning to one field: isDebug reads autoCapture, getBusinessId reads tag, getDetectType reads
 * retryLimit, getScannerType reads cardType, getDetectCapability reads threshold,
 * getImageSizeLimit reads maxPixels and getTarget reads cachePath. Setting one builder option
 * therefore changes both readings. captureType and useInspectImage are never copied from the
 * builder and keep false and 0 unless assigned directly.
 */
package com.meituan.android.edfu.cardscanner.config;

import com.meituan.android.edfu.cardscanner.utils.LogUtils;

public class RecognizeConfig implements Cloneable {
    public int cardType;
    public int mode;
    public String tag;
    public boolean autoCapture;
    public boolean timeoutEnabled;
    public long overTimeMillis;
    public long intervalMillis;
    public int threshold;
    public int retryLimit;
    public String businessKey;
    public int scanMode;
    public Object extra;
    public String cachePath;
    public int jpegQuality;
    public int maxPixels;
    public boolean showPreview;
    /**
     * 1: a picture taken on the capture page goes back as it is, without recognition. No builder
     * option sets it.
     */
    public int captureType;
    /**
     * Whether the inspected crop of a frame stands for the recognizer's image in the result. No
     * builder option sets it.
     */
    public boolean useInspectImage;

    public boolean useInspectImage() {
        return useInspectImage;
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the extra object and the strings with
     * the original. Because the class implements Cloneable the exception is not thrown here; if it
     * were, null would be returned after logging.
     */
    @Override
    public Object clone() {
        RecognizeConfig clone = null;
        try {
            clone = (RecognizeConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.logWarning("RecognizeConfig", "clone RecognizeConfig " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Mutable holder whose setters each return the builder for chaining. build copies the current
     * values into a new config, so setter calls made after build do not change configs already
     * built.
     */
    public static class Builder {
        public int cardType;
        public int mode;
        public String tag;
        public boolean autoCapture;
        public boolean timeoutEnabled;
        public long overTimeMillis;
        public long intervalMillis;
        public int threshold;
        public int retryLimit;
        public String businessKey;
        public int priority;
        public int scanMode;
        public Object extra;
        public String cachePath;
        public int jpegQuality;
        public int maxPixels;
        public boolean showPreview;

        public Builder() {
            // 默认缺省参数
            timeoutEnabled = true;
            // 2 * 60 * 1000 = 120000 ms.
            overTimeMillis = 2 * 60 * 1000; // 2 min
            // 2 * 1000 = 2000 ms.
            intervalMillis = 2 * 1000; // 2s
            // threshold and retryLimit both start at -1 and stay there unless their setters are
            // called.
            threshold = -1;
            retryLimit = -1;
            showPreview = true;
            // jpegQuality and maxPixels are stored as given, with no range check on either.
            jpegQuality = 80;
            // 1920 * 1080 = 2073600 pixels.
            maxPixels = 1920 * 1080;
        }

        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAutoCapture(boolean autoCapture) {
            this.autoCapture = autoCapture;
            return this;
        }

        public Builder setTimeoutEnabled(boolean timeoutEnabled) {
            this.timeoutEnabled = timeoutEnabled;
            return this;
        }

        /**
         * Takes an int that is widened to the long field, so this setter cannot express a timeout
         * above Integer.MAX_VALUE ms, about 24.8 days.
         */
        public Builder setOverTimeMillis(int overTimeMillis) {
            this.overTimeMillis = overTimeMillis;
            return this;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public Builder setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setJpegQuality(int jpegQuality) {
            this.jpegQuality = jpegQuality;
            return this;
        }

        public Builder setMaxPixels(int maxPixels) {
            this.maxPixels = maxPixels;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public RecognizeConfig build() {
            return new RecognizeConfig(this);
        }
    }

    /**
     * Copies builder values field by field. Reference fields such as extra point to the same
     * object the builder holds, so mutating that object later affects every config built from it.
     */
    public RecognizeConfig(Builder builder) {
        cardType = builder.cardType;
        mode = builder.mode;
        tag = builder.tag;
        autoCapture = builder.autoCapture;
        timeoutEnabled = builder.timeoutEnabled;
        overTimeMillis = builder.overTimeMillis;
        intervalMillis = builder.intervalMillis;
        threshold = builder.threshold;
        retryLimit = builder.retryLimit;
        businessKey = builder.businessKey;
        scanMode = builder.scanMode;
        extra = builder.extra;
        cachePath = builder.cachePath;
        jpegQuality = builder.jpegQuality;
        maxPixels = builder.maxPixels;
        showPreview = builder.showPreview;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTag() {
        return tag;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    /**
     * The page's isDebug flag is stored as autoCapture (see FullResultJsAdapter).
     */
    public boolean isDebug() {
        // Returns the same value as isAutoCapture, so enabling auto capture on the builder also
        // makes this true.
        return autoCapture;
    }

    /**
     * The page's businessID is stored as the tag.
     */
    public String getBusinessId() {
        return tag;
    }

    /**
     * The page's detectMode is stored as the retry limit.
     */
    public int getDetectType() {
        // Same field as getRetryLimit, so it is -1 unless setRetryLimit was called.
        return retryLimit;
    }

    /**
     * The scanner type is the appID, stored as the card type.
     */
    public int getScannerType() {
        // Same field as getCardType, 0 when setCardType was never called.
        return cardType;
    }

    /**
     * The page's capability (the recognition threshold) is stored as the threshold.
     */
    public int getDetectCapability() {
        // Same field as getThreshold, -1 by default.
        return threshold;
    }

    /**
     * The largest picture, in pixels, decoded from the album.
     */
    public int getImageSizeLimit() {
        // Same field as getMaxPixels; the default is 2073600.
        return maxPixels;
    }

    /**
     * The page's target is stored as the cache path.
     */
    public String getTarget() {
        // Same field as getCachePath, null unless setCachePath was called.
        return cachePath;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public int getScanMode() {
        return scanMode;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public int getMaxPixels() {
        return maxPixels;
    }

    public long getOverTimeMillis() {
        return overTimeMillis;
    }

    public Object getExtra() {
        return extra;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getMode() {
        return mode;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    /**
     * 0 unless the public field is assigned directly, because neither the builder nor the
     * constructor sets it.
     */
    public int getCaptureType() {
        return captureType;
    }
}
