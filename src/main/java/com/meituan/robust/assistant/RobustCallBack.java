package com.meituan.robust.assistant;

import java.io.File;
import java.util.List;

/**
 * Told what a patch run found and did.
 */
public interface RobustCallBack {

    void onPatchListFetched(boolean result, List<File> patches);

    void onPatchApplied(boolean result, File patch);

    void exceptionNotify(Throwable throwable, String where);
}
