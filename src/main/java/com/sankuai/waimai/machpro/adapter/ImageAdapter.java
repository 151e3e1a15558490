/*
 * Describes an image-loading contract: a caller fills an ImageRequest with a source (url or
 * localPath), a target size, corner radii, effects and the target ImageView, then passes it with
 * an ImageLoadListener to loadImage, which a concrete subclass implements. The string constants
 * give the content-mode, position and sizing values as literal strings, and toKey turns the
 * display-related request fields into one string.
 */
package com.sankuai.waimai.machpro.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.image.ImageComponent;

public abstract class ImageAdapter {
    public static final String ASPECT_FIT = "aspectFit";
    public static final String ASPECT_FILL = "aspectFill";
    public static final String SCALE_TO_FILL = "scaleToFill";
    public static final String CONTAIN = "contain";
    public static final String COVER = "cover";
    public static final String STRETCH = "stretch";
    public static final String ASPECT_LEFT = "aspectLeft";
    public static final String ASPECT_RIGHT = "aspectRight";

    // position
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    public static final String CENTER = "center";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    /**
     * The corner positions are two words joined by a single space, so they only equal values
     * written exactly that way.
     */
    public static final String TOP_LEFT = "top left";
    public static final String TOP_RIGHT = "top right";
    public static final String BOTTOM_LEFT = "bottom left";
    public static final String BOTTOM_RIGHT = "bottom right";

    // mode
    public static final String WIDTH_FIX = "widthFix";
    public static final String HEIGHT_FIX = "heightFix";
    public static final String CENTER_CROP = "centerCrop";

    public static class ImageRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class ImageRequest {
        public String url;
        public String localPath;
        /**
         * Starts empty because toKey passes it to new StringBuilder(String), which throws
         * NullPointerException if the field is set to null.
         */
        public String cacheKey = "";
        public int cornerMode = -1;
        /**
         * Holds eight values, all 0 by default; toKey appends every one, so even unset radii add
         * eight "0.0" pieces to the key.
         */
        public float[] cornerRadii = new float[8];
        public String contentMode;
        public int width;
        public int height;
        public boolean blurred;
        public boolean animated;
        public boolean circled;
        public ImageRect cropRect;
        public int[] gradientColors;
        public boolean cacheEnabled = true;
        public ImageView imageView;
        public int borderWidth;
        public static final int TYPE_FIT        = 0;
        public static final int TYPE_FILL       = 1;
        public static final int TYPE_CROP       = 2;

        public static final int TYPE_AUTO        = -1;

        // Builds a key from the request's display parameters
        public String toKey() {
            StringBuilder builder = new StringBuilder(cacheKey);
            // For cacheKey "k", all radii 0, contentMode "cover", height 100, width 50, blurred
            // false and circled true, the key is "k", then eight "0.0", then
            // "cover100,50falsetrue". The fields url, localPath, animated, cropRect,
            // gradientColors, cornerMode and borderWidth are left out, so requests that differ
            // only in them get the same key.
            for (float c : cornerRadii) {
                builder.append(c);
            }
            // An unset contentMode is appended as "null"; there is no default.
            return builder.append(contentMode)
                    .append(height).append(",").append(width)
                    .append(blurred)
                    .append(circled)
                    .toString();
        }
    }

    public interface ImageLoadListener {
        void onLoadStart();

        int getBitmapSize(Bitmap bitmap);

        MachMap bitmapToMap(Bitmap bitmap);

        void onAttach(ImageComponent imageComponent);

        void onDetach(ImageComponent imageComponent);

        void onRelease(ImageComponent imageComponent);
    }

    public abstract void loadImage(ImageRequest request, ImageLoadListener listener);

}
