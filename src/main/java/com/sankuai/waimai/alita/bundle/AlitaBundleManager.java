package com.sankuai.waimai.alita.bundle;

import android.content.Context;

import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateResponse;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bundles that the last check update named, and the place of the bundle files on disk
 * (files/alita_bundles, with the js bundles under "js").
 */
public class AlitaBundleManager {
    public static final String BUNDLE_DIR = "alita_bundles";
    public static final String JS_DIR = "js";

    public static final AlitaBundleManager INSTANCE = new AlitaBundleManager();

    public List<AlitaCheckUpdateResponse.BundleItem> bundles = new ArrayList<>();
    public boolean fromCache;
    public int lastError;

    public static AlitaBundleManager getInstance() {
        return INSTANCE;
    }

    public String getBundleRootPath(Context context) {
        return new File(context.getFilesDir(), BUNDLE_DIR).getAbsolutePath();
    }

    public synchronized void handleCheckUpdateResponse(AlitaCheckUpdateResponse response, boolean fromCache) {
        bundles = response != null && response.getBundles() != null
                ? new ArrayList<>(response.getBundles()) : new ArrayList<AlitaCheckUpdateResponse.BundleItem>();
        this.fromCache = fromCache;
        lastError = 0;
        LogUtils.log("AlitaBundleManager | " + bundles.size() + " bundles, fromCache = " + fromCache);
    }

    public synchronized void handleCheckUpdateError(int error) {
        lastError = error;
        LogUtils.log("AlitaBundleManager | check update failed: " + error);
    }

    /**
     * Forgets the js bundles of the last check update (their files are removed by the caller).
     */
    public synchronized void clearJsBundles() {
        bundles.clear();
    }

    public synchronized List<AlitaCheckUpdateResponse.BundleItem> getBundles() {
        return new ArrayList<>(bundles);
    }
}
