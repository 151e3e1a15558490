package com.sankuai.waimai.alita.bundle.checkupdate;

import java.util.List;

/**
 * The answer to a check update: the bundles to have, each with its version and download url.
 */
public class AlitaCheckUpdateResponse {
    public int code;
    public String msg;
    public List<BundleItem> bundles;

    public List<BundleItem> getBundles() {
        return bundles;
    }

    public static class BundleItem {
        public String name;
        public String version;
        public String url;
    }
}
