package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic libraries that one business asks the loader for.
 */
public class DynLoadRequest {
    public final String biz;
    public final List<String> soNames;

    public DynLoadRequest(String biz, List<String> soNames) {
        this.biz = biz;
        this.soNames = soNames != null ? new ArrayList<>(soNames) : new ArrayList<String>();
    }

    /**
     * Runs the callback once the loader is ready for this business.
     */
    public void init(DynLoadCallback callback) {
        DynLoader.i(biz, callback);
    }

    /**
     * Asks for the download of the libraries; silent downloads show nothing to the user.
     */
    public void download(DynDownloadCallback callback, boolean silent) {
        DynLoader.toggleDownload(callback, new DownloadOptions.Builder().addSoNames(soNames).buildOptions(), silent);
    }
}
