/*
 * Shared string keys and names used across the Recce runtime, plus a helper that builds pay bundle
 * names from a business name.
 */
package com.meituan.android.recce;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecceConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PLATFORM_NAME = "Recce-Android";
    public static final String ENV_KEY = "env";
    public static final String BRIDGE_NAME = "KNB";
    public static final String PUBLISH_MODE = "publish";
    public static final String IMAGE_DIR = "/dist/image";
    public static final String RECCE_KEY = "recce";
    public static final String BUSINESS_DATA_KEY = "business_data";
    public static final String BUNDLE_INFO_KEY = "bundle_info";
    public static final String COMPONENT_KEY = "component";
    public static final String SAVED_INSTANCE_STATE_KEY = "saved_instance_state";
    public static final String REBUILD_KEY = "rebuild";
    public static final String WASM_VERSION_KEY = "wasm_version";
    public static final String BUNDLE_NAME_KEY = "bundle_name";

    public RecceConstants() {
    }

    /**
     * Builds the name by concatenation, e.g. "order" gives "b_pay_order_sc"; a null bizName gives
     * "b_pay_null_sc", since Java concatenation prints null as text.
     */
    public static String getPayBundleName(String bizName) {
        if (!PatchProxy.isSupport(new Object[]{bizName}, null, changeQuickRedirect, 12878459)) {
            return "b_pay_" + bizName + "_sc";
        }
        return (String) PatchProxy.accessDispatch(new Object[]{bizName}, null, changeQuickRedirect, 12878459);
    }
}
