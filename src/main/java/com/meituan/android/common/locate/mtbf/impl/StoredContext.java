package com.meituan.android.common.locate.mtbf.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * One crash trace to keep under a file name, and the stores to keep it in.
 */
public class StoredContext {
    private final String mFileName;
    private final StringBuilder mContent;
    private final List<StoredCIPFile> mStrategies = new ArrayList<>();

    public StoredContext(String fileName, StringBuilder content) {
        mFileName = fileName;
        mContent = content;
    }

    public void insertStrategy(StoredCIPFile store) {
        if (store != null) {
            mStrategies.add(store);
        }
    }

    /** Keeps the trace in every store; true when at least one kept it. */
    public boolean doStrategy() {
        boolean stored = false;
        for (StoredCIPFile store : mStrategies) {
            stored |= store.store(mFileName, mContent.toString());
        }
        return stored;
    }
}
