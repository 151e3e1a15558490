/*
 * Gives the dev tools' generated resource ids short names: views under b.i and layouts under b.k.
 * Each field copies the R value it names.
 */
package com.meituan.android.common.horn.devtools;

/**
 * Resource ids of the config dev tools under their short names: i for views, k for layouts.
 */
public final class b {

    /**
     * Not instantiable; the class only groups the two nested holders.
     */
    private b() {
    }

    public static final class i {
        public static final int rc_horn_process = R.id.rc_horn_process;
        public static final int tv_horn_process = R.id.tv_horn_process;
        public static final int type_tag = R.id.type_tag;
        public static final int switchButton = R.id.switchButton;
        public static final int header = R.id.header;
        public static final int name = R.id.name;
        public static final int cb = R.id.cb;
        public static final int config_header = R.id.config_header;

        /**
         * Holds constants only, so it has no instances.
         */
        private i() {
        }
    }

    public static final class k {
        public static final int activity_horn_process_list = R.layout.activity_horn_process_list;
        public static final int list_item_horn_processes = R.layout.list_item_horn_processes;
        public static final int horn_debug_setting_item = R.layout.horn_debug_setting_item;
        public static final int item_config_list = R.layout.item_config_list;

        private k() {
        }
    }
}
