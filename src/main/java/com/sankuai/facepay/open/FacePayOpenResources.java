/*
 * Groups resource ids by kind in nested classes. Each constant holds the value of the same-named
 * field of the R class of this package, which is used without an import. Pages look ids up through
 * these names, so moving or renaming a resource means changing only the right-hand side here.
 */
package com.sankuai.facepay.open;

/**
 * Gives the face-pay opening pages stable names for the layouts, ids, strings, dimensions and
 * drawables that they inflate and look up.
 */
public final class FacePayOpenResources {
    /**
     * The private constructors here and in each nested class keep these classes from being
     * instantiated.
     */
    private FacePayOpenResources() {}

    public static final class LayoutRes {
        private LayoutRes() {}

        /**
         * The layouts of the two photo pages, handle and take.
         */
        public static final int facepayopen__fragment_open_handle_photo = R.layout.facepayopen__fragment_open_handle_photo;
        public static final int facepayopen__fragment_open_take_photo = R.layout.facepayopen__fragment_open_take_photo;
    }

    public static final class IdRes {
        private IdRes() {}

        /**
         * Ids inside the handle-photo layout.
         */
        public static final int facepay_handle_photo_retake = R.id.facepay_handle_photo_retake;
        public static final int facepay_handle_photo_use = R.id.facepay_handle_photo_use;
        public static final int facepay_handle_photo = R.id.facepay_handle_photo;
        /**
         * Ids inside the take-photo layout.
         */
        public static final int facepay_take_photo_cancel = R.id.facepay_take_photo_cancel;
        public static final int facepay_take_photo_act = R.id.facepay_take_photo_act;
        public static final int facepay_take_photo_surface_container = R.id.facepay_take_photo_surface_container;
        public static final int facepay_take_photo_outline = R.id.facepay_take_photo_outline;
    }

    public static final class StringRes {
        private StringRes() {}

        /**
         * Strings the opening pages show, including two whose names start with conch_ rather than
         * facepay.
         */
        public static final int facepay_photo_failed = R.string.facepay_photo_failed;
        public static final int facepay_photo_not_valid = R.string.facepay_photo_not_valid;
        public static final int facepay_open_network_error_hint = R.string.facepay_open_network_error_hint;
        public static final int facepay_open_no_front_camera = R.string.facepay_open_no_front_camera;
        public static final int facepayopen__scan_permission_denied = R.string.facepayopen__scan_permission_denied;
        public static final int conch_know = R.string.conch_know;
        public static final int conch_exit = R.string.conch_exit;
    }

    public static final class DimenRes {
        private DimenRes() {}

        /**
         * The single dimension looked up by the handle-photo page.
         */
        public static final int facepay_handle_photo_container_height = R.dimen.facepay_handle_photo_container_height;
    }

    public static final class DrawableRes {
        private DrawableRes() {}

        /**
         * The single drawable the pages use.
         */
        public static final int facepayopen__human_outline = R.drawable.facepayopen__human_outline;
    }
}
