package com.dianping.titans.offline.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One downloaded offline resource: the url it stands for and the file that holds it.
 */
public class OfflineRuleItem {
    public final String url;
    public final String filePath;

    public OfflineRuleItem(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * A new stream over the resource file; the caller closes it.
     */
    public InputStream getResourcePath() throws IOException {
        return new FileInputStream(new File(filePath));
    }
}
