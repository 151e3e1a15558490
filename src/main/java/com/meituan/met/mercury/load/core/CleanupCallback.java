package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDResourceCleanData;

import java.util.List;

/**
 * Told which resources of its business were cleaned up.
 */
public interface CleanupCallback {

    void onResourceClean(List<DDResourceCleanData> cleanDataList);
}
