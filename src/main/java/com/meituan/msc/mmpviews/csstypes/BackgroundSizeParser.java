package com.meituan.msc.mmpviews.csstypes;

/**
 * The background-size values of a view's background images, one per image; without values an
 * image keeps its own size, CSS's initial "auto auto".
 */
public class BackgroundSizeParser extends ValueArray<BackgroundSizeParser.BackgroundSize> {
    public static final BackgroundSizeParser DEFAULT = new BackgroundSizeParser();

    @Override
    public BackgroundSize createDefault() {
        return new BackgroundSize();
    }

    /**
     * One image's size: "cover", "contain", or a width and a height, each a length in pixels, a
     * percentage (kept as a fraction of the view's size) or auto (NaN in both).
     */
    public static class BackgroundSize {
        public boolean cover;
        public boolean contain;
        public float widthLength = Float.NaN;
        public float widthPercent = Float.NaN;
        public float heightLength = Float.NaN;
        public float heightPercent = Float.NaN;

        public boolean isCover() {
            return cover;
        }

        public boolean isContain() {
            return contain;
        }

        public boolean isWidthLength() {
            return !Float.isNaN(widthLength);
        }

        public boolean isHeightLength() {
            return !Float.isNaN(heightLength);
        }

        public boolean hasWidth() {
            return isWidthLength() || !Float.isNaN(widthPercent);
        }

        public boolean hasHeight() {
            return isHeightLength() || !Float.isNaN(heightPercent);
        }

        public boolean isWidthAuto() {
            return !cover && !contain && !hasWidth();
        }

        public boolean isHeightAuto() {
            return !cover && !contain && !hasHeight();
        }

        public float getWidthLength() {
            return widthLength;
        }

        public float getHeightLength() {
            return heightLength;
        }

        public float getWidthPercent() {
            return widthPercent;
        }

        public float getHeightPercent() {
            return heightPercent;
        }
    }
}
