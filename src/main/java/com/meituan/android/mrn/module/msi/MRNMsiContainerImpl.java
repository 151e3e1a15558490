/*
 * Supplies container details to the MSI layer. The page name and assets version come from the
 * bundle given at construction, or, when there is none, from the MRN engine found for the React
 * context. Each constructor sets only one of the two fields, so a freshly built instance reads
 * from a single source.
 */
package com.meituan.android.mrn.module.msi;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.utils.MRNInstanceUtils;
import com.meituan.msi.bean.ContainerInfo;

import java.util.Map;

public class MRNMsiContainerImpl implements MRNMsiContainer{

    public MRNBundle bundle = null;
    public ReactApplicationContext reactContext = null;

    public MRNMsiContainerImpl(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public MRNMsiContainerImpl(MRNBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Container info that writes the current debug flag into the extras each time they are read.
     * The flag therefore reflects DebugConfig at read time, not at construction.
     */
    public class MRNContainerInfo extends ContainerInfo {

        public MRNContainerInfo(String appVersion, String uiType, String pageName) {
            super(appVersion, uiType, pageName);
        }

        @Override
        public Map<String, Object> getExtras() {
            putExtra("isDebug", DebugConfig.isDebug());
            return super.getExtras();
        }
    }

    @Override
    public ContainerInfo getContainerInfo() {
        String pageName = "";
        if (bundle != null) {
            pageName = bundle.name;
        } else {
            MRNEngine engine = MRNInstanceUtils.findInstance(reactContext);
            if (engine != null) {
                MRNBundle orginalBundle = engine.bundle;
                // With fallback enabled, the engine's own name is used when its bundle is missing
                // or has an empty name. Without fallback, the page name stays empty when there is
                // no bundle, and takes whatever name the bundle holds, even an empty one.
                if (MRNCommonConfig.getInstance().isPageNameFallbackEnabled()) {
                    if (orginalBundle != null && !TextUtils.isEmpty(orginalBundle.name)) {
                        pageName = orginalBundle.name;
                    } else {
                        pageName = engine.name;
                    }
                } else {
                    if (orginalBundle != null) {
                        pageName = orginalBundle.name;
                    }
                }
            }
        }

        return new MRNContainerInfo("3.1244.400", "mrn", pageName);
    }

    @Override
    public String getVersion() {
        MRNBundle tmpbundle = null;
        if (bundle != null) {
            tmpbundle = bundle;
            return tmpbundle.version;
        } else {
            MRNEngine engine = MRNInstanceUtils.findInstance(reactContext);
            tmpbundle = engine == null ? null : engine.bundle;
            return tmpbundle == null ? "" : tmpbundle.version;
        }
    }
}
