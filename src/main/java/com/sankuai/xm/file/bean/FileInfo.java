package com.sankuai.xm.file.bean;

/**
 * A file transfer of the file module: its task id and key, transfer type (9 an upload of the
 * developer tools' files), the business id of its starter, the local file and, once done, the
 * server's answer.
 */
public class FileInfo {
    public int taskId;
    public String taskKey;
    public int transferType;
    public int businessId;
    public String localPath;
    public String name;
    public Result result;

    /** The server's answer to a finished transfer. */
    public static class Result {
        public String url;

        public Result(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getTransferType() {
        return transferType;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Result getResult() {
        return result;
    }
}
