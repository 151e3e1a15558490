package com.meituan.android.common.horn.devtools;

/**
 * Resource ids of the config dev tools under their short names: i for views, k for layouts.
 */
public final class b {

    private b() {
    }

    public static final class i {
        public static final int rc_horn_process = R.id.rc_horn_process;
        public static final int tv_horn_process = R.id.tv_horn_process;

        private i() {
        }
    }

    public static final class k {
        public static final int activity_horn_process_list = R.layout.activity_horn_process_list;
        public static final int list_item_horn_processes = R.layout.list_item_horn_processes;

        private k() {
        }
    }
}
