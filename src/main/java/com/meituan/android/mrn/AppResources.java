package com.meituan.android.mrn;

/**
 * The resource ids of the container's screens, under the names the screens use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class string {
        public static final int mrn_dialog_positive = R.string.mrn_dialog_positive;

        private string() {
        }
    }

    public static final class ResourceLayout {
        public static final int mrn_common_jni_error = R.layout.mrn_common_jni_error;
        public static final int mrn_common_router_info = R.layout.mrn_common_router_info;

        private ResourceLayout() {
        }
    }

    public static final class ResourceId {
        public static final int mrn_jni_error = R.id.mrn_jni_error;
        public static final int url = R.id.url;
        public static final int rect_navigation = R.id.rect_navigation;

        private ResourceId() {
        }
    }
}
