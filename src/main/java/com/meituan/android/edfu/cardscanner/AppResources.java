/*
 * Resource ids of the card scanner pages, each copied into a nested group named for its kind.
 */
package com.meituan.android.edfu.cardscanner;

/**
 * The resources of the card scanner's pages, grouped by kind.
 */
public class AppResources {

    /**
     * The camera permission request's description and its ok and cancel texts, plus the
     * description for the storage permission.
     */
    public static class StringRes {
        public static final int request_camera_permission_desc = R.string.request_camera_permission_desc;
        public static final int request_camera_permission_ok = R.string.request_camera_permission_ok;
        public static final int request_camera_permission_cancel = R.string.request_camera_permission_cancel;
        public static final int request_sdcard_permission_desc = R.string.request_sdcard_permission_desc;
    }

    /**
     * The header height, given as a dimension id and not as a pixel value.
     */
    public static class DimenRes {
        public static final int header_height = R.dimen.header_height;
    }

    /**
     * The mask layout drawn over the camera preview.
     */
    public static class LayoutRes {
        public static final int layout_camera_mask_view = R.layout.layout_camera_mask_view;
    }

    /**
     * Ids of the ratio text, the back button and the shutter button.
     */
    public static class IdRes {
        public static final int ratio_tv = R.id.ratio_tv;
        public static final int img_back = R.id.img_back;
        public static final int img_take_picture = R.id.img_take_picture;
    }

    /**
     * The camera and album page layouts and the loading view layout. The name model_loading_view
     * also appears in IdRes2 as a view id, so the two constants are different ids.
     */
    public static class LayoutRes2 {
        public static final int fragment_camera = R.layout.fragment_camera;
        public static final int fragment_album = R.layout.fragment_album;
        public static final int model_loading_view = R.layout.model_loading_view;
    }

    /**
     * Ids of the camera view, the fragment container and the loading view inside those layouts.
     */
    public static class IdRes2 {
        public static final int cameraView = R.id.cameraView;
        public static final int fragment_container = R.id.fragment_container;
        public static final int model_loading_view = R.id.model_loading_view;
    }

    /**
     * The mask's 60 percent black overlay and the card corner colour.
     */
    public static class color {
        public static final int card_color_black_60 = R.color.card_color_black_60;
        public static final int card_corner = R.color.card_corner;
    }

    /**
     * The drawables of the horizontal and vertical scan lines.
     */
    public static class drawable {
        public static final int card_scanner_horizontal_line = R.drawable.card_scanner_horizontal_line;
        public static final int card_scanner_line = R.drawable.card_scanner_line;
    }
}
