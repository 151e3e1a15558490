package com.sankuai.xm.file.transfer;

import com.sankuai.xm.file.bean.FileInfo;

/**
 * Follows the file module's transfers: state changes (3 waiting, 7 done), progress and failures.
 */
public interface TransferListener {

    void onStateChanged(FileInfo fileInfo, int state);

    void onProgress(FileInfo fileInfo, double progress, double total);

    void onError(FileInfo fileInfo, int code, String message);
}
