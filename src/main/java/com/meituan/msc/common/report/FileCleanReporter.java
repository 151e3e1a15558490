/*
 * Reports temp-file cleanup by sending one metric record per cleaned directory, tagged with app
 * id, scene, directory name, sizes before and after, and their difference. Each method first asks
 * PatchProxy, via the shared static changeQuickRedirect, whether to dispatch the call elsewhere,
 * and returns early if so.
 */
package com.meituan.msc.common.report;

import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.storage.CleanSizeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FileCleanReporter extends MSCReporter {
    /**
     * Every method copies this into a local and passes it to PatchProxy with its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FileCleanReporter() {
        super();
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FileCleanReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9317556)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9317556);
            return;
        }
        // This is reached only when the constructor is not dispatched, so a dispatched
        // construction skips this tag.
        addCommonTag("sdkVersion", "1.76.7");
    }

    public void reportTempFileClean(String mscAppId, String cleanScene, Map<String, CleanSizeInfo> map) {
        Object[] args = {mscAppId, cleanScene, map};
        ChangeQuickRedirect changeQuickRedirect = FileCleanReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7075995)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7075995);
            return;
        }
        // An empty map sends nothing, and a null map or null entry value throws.
        for (Map.Entry<String, CleanSizeInfo> entry : map.entrySet()) {
            CleanSizeInfo info = entry.getValue();
            // For example, beforeSize 500 and afterSize 200 give a cleanedSize of 300.
            record("msc.temp.file.clean.count")
                    .tag("mscAppId", mscAppId)
                    .tag("cleanScene", cleanScene)
                    .tag("dirName", entry.getKey())
                    .tag("totalSizeBeforeClean", info.beforeSize)
                    .tag("totalSizeAfterClean", info.afterSize)
                    .tag("cleanedSize", info.beforeSize - info.afterSize)
                    .send();
        }
    }


    /**
     * A new reporter is built on each call, so instances are not shared.
     */
    public static FileCleanReporter getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FileCleanReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16586357)) {
            return (FileCleanReporter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16586357);
        }
        return new FileCleanReporter();
    }

}
