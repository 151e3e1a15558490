/*
 * Re-exposes resource ids of the R class in this package through three nested holders: one string
 * under string, layouts under ResourceLayout and view ids under ResourceId. Each field copies the
 * R field of the same name, so a screen reading AppResources.ResourceId.url gets R.id.url.
 * Renaming or removing a resource means changing the matching line here too, or the build fails on
 * the missing R field.
 */
package com.meituan.android.mrn;

/**
 * The resource ids of the container's screens, under the names the screens use.
 */
public final class AppResources {

    /**
     * Only static holders live here, and the private constructor stops anyone from making an
     * instance, as each nested class's does too.
     */
    private AppResources() {
    }

    /**
     * Lower case like R.string, so a reference reads AppResources.string.mrn_dialog_positive; it
     * carries only this one string.
     */
    public static final class string {
        public static final int mrn_dialog_positive = R.string.mrn_dialog_positive;

        private string() {
        }
    }

    /**
     * Layout ids, kept under ResourceLayout instead of the lower-case name that R.layout uses.
     */
    public static final class ResourceLayout {
        public static final int mrn_common_jni_error = R.layout.mrn_common_jni_error;
        public static final int mrn_common_router_info = R.layout.mrn_common_router_info;
        public static final int mrn_common_dev_engine_list = R.layout.mrn_common_dev_engine_list;
        public static final int mrn_common_engine_item = R.layout.mrn_common_engine_item;
        public static final int mrn_common_meta_info = R.layout.mrn_common_meta_info;
        public static final int mrn_common_dev_set_bundle_host = R.layout.mrn_common_dev_set_bundle_host;
        public static final int mrn_common_set_bundle_host_item = R.layout.mrn_common_set_bundle_host_item;
        public static final int mrn_common_dev_activity = R.layout.mrn_common_dev_activity;
        public static final int mrn_common_update_config = R.layout.mrn_common_update_config;

        private ResourceLayout() {
        }
    }

    /**
     * View ids. Most carry the mrn_ prefix, but url, content, rect_navigation, ll_host and the tv_
     * ids use R's plain names as they stand, and each must match an id declared in the layouts.
     */
    public static final class ResourceId {
        public static final int mrn_jni_error = R.id.mrn_jni_error;
        public static final int url = R.id.url;
        public static final int rect_navigation = R.id.rect_navigation;
        public static final int mrn_engine_list = R.id.mrn_engine_list;
        public static final int mrn_engine_empty = R.id.mrn_engine_empty;
        public static final int mrn_bundle_recycle_time = R.id.mrn_bundle_recycle_time;
        public static final int mrn_bundle_recycle_btn = R.id.mrn_bundle_recycle_btn;
        public static final int mrn_engine_name = R.id.mrn_engine_name;
        public static final int mrn_engine_status = R.id.mrn_engine_status;
        public static final int mrn_engine_reference = R.id.mrn_engine_reference;
        public static final int mrn_engine_version = R.id.mrn_engine_version;
        public static final int mrn_engine_recycle = R.id.mrn_engine_recycle;
        public static final int mrn_engine_bundle_list = R.id.mrn_engine_bundle_list;
        public static final int metaInfo_text = R.id.metaInfo_text;
        public static final int mrn_bundle_list = R.id.mrn_bundle_list;
        public static final int mrn_bundle_empty = R.id.mrn_bundle_empty;
        public static final int mrn_bundle_add_edit = R.id.mrn_bundle_add_edit;
        public static final int mrn_bundle_add_btn = R.id.mrn_bundle_add_btn;
        public static final int mrn_bundle_name = R.id.mrn_bundle_name;
        public static final int mrn_bundle_host = R.id.mrn_bundle_host;
        public static final int content = R.id.content;
        public static final int ll_host = R.id.ll_host;
        public static final int tv_remote_address = R.id.tv_remote_address;
        public static final int tv_remote_body = R.id.tv_remote_body;
        public static final int mrn_dev_force_btn = R.id.mrn_dev_force_btn;
        public static final int search_bundle_edit = R.id.search_bundle_edit;
        public static final int bundle_list_text = R.id.bundle_list_text;

        private ResourceId() {
        }
    }
}
