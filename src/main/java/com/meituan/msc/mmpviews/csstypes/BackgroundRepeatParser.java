package com.meituan.msc.mmpviews.csstypes;

/**
 * The background-repeat values of a view's background images, one per image; without values each
 * image repeats on both axes, CSS's initial "repeat".
 */
public class BackgroundRepeatParser extends ValueArray<BackgroundRepeatParser.BackgroundRepeat> {
    public static final BackgroundRepeatParser DEFAULT = new BackgroundRepeatParser();

    @Override
    public BackgroundRepeat createDefault() {
        return new BackgroundRepeat(false, false);
    }

    /**
     * One image's repeat: whether it is drawn once along x and along y.
     */
    public static class BackgroundRepeat {
        public final boolean noRepeatX;
        public final boolean noRepeatY;

        public BackgroundRepeat(boolean noRepeatX, boolean noRepeatY) {
            this.noRepeatX = noRepeatX;
            this.noRepeatY = noRepeatY;
        }

        public boolean isNoRepeatX() {
            return noRepeatX;
        }

        public boolean isNoRepeatY() {
            return noRepeatY;
        }
    }
}
