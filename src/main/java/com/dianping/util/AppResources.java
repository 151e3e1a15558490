package com.dianping.util;

/**
 * The resource ids that the utilities use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class anim {
        public static final int in_from_left = R.anim.in_from_left;
        public static final int out_to_right = R.anim.out_to_right;

        private anim() {
        }
    }
}
