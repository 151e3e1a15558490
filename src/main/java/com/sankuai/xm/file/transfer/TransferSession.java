package com.sankuai.xm.file.transfer;

import com.sankuai.xm.file.bean.FileInfo;

/**
 * A running transfer that {@link TransferManager} keeps by its task key.
 */
public interface TransferSession {

    FileInfo getFileInfo();

    void stop();
}
