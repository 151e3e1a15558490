/*
 * Interface for a transfer that is started, stopped and polled.
 */
package com.sankuai.xm.file.transfer;

public interface TransferTask {
    public int getProgress();

    public int getStatus();

    public int start();

    public int stop();
}
