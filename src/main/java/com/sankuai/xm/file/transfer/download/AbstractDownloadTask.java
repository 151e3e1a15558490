/*
 * Runs a download as a fixed chain of subclass steps: prepare, then prerequisites, downloadFile,
 * checkFileLength, finishDownload and removeCache. Each failing step has its own error code, which
 * is stored, sent to notifyFailure and returned; full success sets state 7 and returns 0. The
 * volatile stopped and suspended flags are set by stop and suspend and read between steps. A task
 * caught by either flag ends with code 0 and state 5 or 4, not a failure. start and resume each
 * clear one flag and rerun the whole chain from prepare.
 */
package com.sankuai.xm.file.transfer.download;

import com.sankuai.xm.file.transfer.TransferSession;
import com.sankuai.xm.file.util.FileLog;

/**
 * file download task
 *
 */
public abstract class AbstractDownloadTask extends TransferSession implements DownloadSteps {

    public volatile boolean stopped;
    public volatile boolean suspended;

    public AbstractDownloadTask(int transferType, long uid) {
        super(transferType, uid, 0, 0);
        stopped = false;
        suspended = false;
    }

    public final int runTask() {
        long startTime = System.currentTimeMillis();
        if (!prerequisites()) {
            // The prerequisites cost is recorded on both branches, so it is set even when the task
            // quits here.
            fileInfo.getStatistics().prerequisitesCost = System.currentTimeMillis() - startTime;
            setErrorCode(11001);
            notifyFailure(11001);
            FileLog.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", fileInfo.getTaskId());
            return 11001;
        } else {
            fileInfo.getStatistics().prerequisitesCost = System.currentTimeMillis() - startTime;
        }
        // Short-circuiting skips downloadFile when a flag is already set. If downloadFile returns
        // false, the flags decide whether this was an interruption or a failure. stopped is
        // checked first, so it wins when both flags are set.
        if (stopped || suspended || !downloadFile()) {
            if (stopped) {
                setErrorCode(0);
                setState(5);
                FileLog.info("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", fileInfo.getTaskId());
                return 0;
            } else if (suspended) {
                setErrorCode(0);
                setState(4);
                FileLog.info("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", fileInfo.getTaskId());
                return 0;
            } else {
                setErrorCode(11002);
                notifyFailure(11002);
                FileLog.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", fileInfo.getTaskId());
                return 11002;
            }
        }

        // The flags are checked again because a download cut short by a flag can still report
        // success with a short file. The length check then fails, and that failure is treated as a
        // stop or suspend.
        if (!checkFileLength()) {
            if (stopped) {
                setErrorCode(0);
                setState(5);
                FileLog.info("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", fileInfo.getTaskId());
                return 0;
            } else if (suspended) {
                setErrorCode(0);
                setState(4);
                FileLog.info("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", fileInfo.getTaskId());
                return 0;
            } else {
                setErrorCode(11005);
                notifyFailure(11005);
                // The partial file is removed only on a real length failure; a stopped or
                // suspended task keeps it.
                removeCache();
                FileLog.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", fileInfo.getTaskId());
                return 11005;
            }
        }

        if (!finishDownload()) {
            setErrorCode(11003);
            notifyFailure(11003);
            removeCache();
            FileLog.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", fileInfo.getTaskId());
            return 11003;
        }

        if (!removeCache()) {
            setErrorCode(11004);
            notifyFailure(11004);
            FileLog.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", fileInfo.getTaskId());
            return 11004;
        }
        setErrorCode(0);
        setState(7);
        FileLog.info("AbstractDownloadTask::startImpl => task finished: %d", fileInfo.getTaskId());
        return 0;
    }

    public final int prepareAndRun() {
        FileLog.debug("AbstractDownloadTask::startImpl => task start: %d", fileInfo.getTaskId());
        // This is overwritten on every start and resume, so it holds the latest attempt's start.
        fileInfo.getStatistics().startTime = System.currentTimeMillis();
        if (!prepare()) {
            FileLog.error("AbstractDownloadTask::startImpl => prepare fail task quit: %d", fileInfo.getTaskId());
            // Unlike the later steps, a prepare failure is not passed to setErrorCode or
            // notifyFailure.
            return ERROR_PREPARE_FAIL;
        }
        return runTask();
    }

    @Override
    public int start() {
        // start clears only stopped. A task still marked suspended therefore quits at the first
        // flag check with state 4, and downloadFile is never called.
        stopped = false;
        setState(1);
        return prepareAndRun();
    }

    @Override
    public int suspend() {
        // This only raises the flag and returns at once; a running task notices it at its next
        // check.
        suspended = true;
        return 0;
    }

    @Override
    public int resume() {
        suspended = false;
        setState(2);
        return prepareAndRun();
    }

    @Override
    public int stop() {
        stopped = true;
        return 0;
    }

    /**
     * true when the task has been stopped or suspended
     */
    public boolean isInterrupted() {
        return stopped || suspended;
    }
}
