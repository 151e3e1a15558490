/*
 * Base callback for batch downloads whose hooks all have empty bodies, so a subclass overrides
 * only the batch, per-item, failure or results methods it needs and the rest do nothing.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public abstract class DownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onBatchResult(ArrayList<String> arrayList, ArrayList<DownloadResult> arrayList2, ArrayList<String> arrayList3) {
    }

    public void onFailed(String str) {
    }

    public void onItemResult(String str, DownloadResult downloadResult) {
    }

    public void onResults(ArrayList<DownloadResult> arrayList) {
    }
}
