package com.meituan.msc.mmpviews.csstypes;

import android.graphics.PointF;

/**
 * The background-image values of a view, one item per image. The linear gradient's and the url
 * image's items are written; the parsing of the CSS text is not. Without values an image is a plain
 * item, which draws nothing.
 */
public class BackgroundImageParser extends ValueArray<BackgroundImageParser.BackgroundImageItem> {

    @Override
    public BackgroundImageItem createDefault() {
        return new BackgroundImageItem();
    }

    /**
     * One background image of a view.
     */
    public static class BackgroundImageItem {
    }

    /**
     * An image loaded from its url.
     */
    public static class UrlImage extends BackgroundImageItem {
        private final String url;

        public UrlImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A linear gradient: its colour stops (the colours, their positions and each position's unit,
     * 0 for an absolute length, any other for a fraction of the gradient line) and its line from the
     * start to the end point, in fractions of the box, or, when it is given by a direction, points
     * whose slope is the direction's.
     */
    public static class GradientImage extends BackgroundImageItem {
        private final int[] colors;
        private final float[] positions;
        private final int[] positionUnits;
        private final PointF startPoint;
        private final PointF endPoint;
        private final boolean useDirection;

        public GradientImage(int[] colors, float[] positions, int[] positionUnits, PointF startPoint, PointF endPoint,
                             boolean useDirection) {
            this.colors = colors;
            this.positions = positions;
            this.positionUnits = positionUnits;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.useDirection = useDirection;
        }

        public int[] getColors() {
            return colors;
        }

        public float[] getPositions() {
            return positions;
        }

        public int[] getPositionUnits() {
            return positionUnits;
        }

        public PointF getStartPoint() {
            return startPoint;
        }

        public PointF getEndPoint() {
            return endPoint;
        }

        public boolean useDirection() {
            return useDirection;
        }
    }
}
