package com.sankuai.xm.log;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ZipUtils;
import com.sankuai.xm.file.FileManager;

import java.io.File;

/**
 * The SDK's log files and their upload: the log folder is zipped under the name given and handed
 * to the file module as the developer tools' log upload (business id Integer.MAX_VALUE - 1).
 */
public class LogManager {

    public static final String LOG_DIR = "log/";
    public static final int UPLOAD_BUSINESS_ID = Integer.MAX_VALUE - 1;

    private static volatile boolean logcatEnabled = true;

    public static boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void upload(String name) {
        File dir = FileUtils.getStorageFile(LOG_DIR);
        File zip = new File(dir.getParentFile(), name + ".zip");
        ZipUtils.zip(zip.getPath(), dir.getPath());
        FileManager.getInstance().getTransferManager().upload(zip.getPath(), zip.getName(), UPLOAD_BUSINESS_ID);
    }
}
