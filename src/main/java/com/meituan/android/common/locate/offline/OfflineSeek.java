package com.meituan.android.common.locate.offline;

import java.io.File;

/**
 * Reads facts about a downloaded offline location file.
 */
public class OfflineSeek {

    /** When the file was trained, in seconds; 0 when there is no such file. */
    public static long getTrainTime(String path) {
        File file = new File(path);
        return file.exists() ? file.lastModified() / 1000 : 0;
    }
}
