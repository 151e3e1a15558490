/*
 * Holds the parameters of one log upload task and turns them into the maps, URL and body used on
 * the wire. Callers set the public fields directly; nothing here is synchronized or copied.
 * buildFormParams gives the form fields for each chunk of an upload, with the chunk number out of
 * the total. buildBaseParams and buildBizParams give smaller subsets of those fields. getUrl and
 * getBody together form the task report: the URL carries the query and the body is form-encoded.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.dianping.networklog.store.SizeFormatter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志发送任务的参数
 */
public class SendAction {
    /**
     * 发送状态
     */
    public int sendStatus;

    /**
     * 发送任务ID
     */
    public String taskId;

    /**
     * 实例ID
     */
    public String instanceId;

    /**
     * 文件大小
     */
    public long fileSize;


    /**
     * Files info sent to the server
     */
    public String filesInfo;

    /**
     * 网络状态：是否为WIFI
     */
    public boolean isWifi;

    /**
     * 是否上传文件
     */
    public boolean isUploadFile;

    /**
     * The date, sent as fileName
     */
    public String date;

    /**
     * The maximum file size
     */
    public int maxFileSize;

    /**
     * The date of the files to send, sent as fileDate
     */
    public String sendDate;

    /**
     * The unionId identifying the target file to be sent
     */
    public String unionId;

    /**
     * 上传类型，2 为自定义任务
     */
    public int sendType;

    /**
     * 是否需WIFI
     */
    public boolean isMustWifi;


    /**
     * Files to be included in this task
     */
    public List<FileInfo> files;

    /**
     * The secure key, sent as key
     */
    public String secureKey;

    /**
     * Whether this is a retry
     */
    public boolean isRetry;

    /**
     * Whether to force sending
     */
    public boolean isForce;

    /**
     * The source of the task
     */
    public String source;

    /**
     * The business bizId
     */
    public String bizId;


    /**
     * 已废弃，仅为兼容保留
     */
    @Deprecated
    public UserTagHolder environment;

    /**
     * The sent files
     */
    public List<File> sendFileDir;

    /**
     * the time to receive the push when triggered by push
     */
    public long receivePushTime;

    /**
     * The time of the day to send (in milliseconds), sent as sendTime
     */
    public String sendTime;

    /**
     * What the report tells: 1 the result of an upload, 2 the arrival of the push asking for it
     */
    public int actionType = 1;

    /**
     * Whether the report counts as an upload's statistics
     */
    public boolean isReport = true;

    /**
     * The fields listed as mandatory are put even when null, since HashMap accepts null values.
     * The fileName argument goes under "md5" and the date field goes under "fileName". An empty or
     * null processName is sent as "main". For chunk 2 of 3, seqNum is "2" and maxSeqNum is "3".
     */
    public Map<String, String> buildFormParams(String fileName, int curSeq, int totalSeq, String processName) {
        Map<String, String> params = new HashMap<>();

        // mandatory
        params.put("unionId", unionId);
        params.put("fileDate", sendDate);
        params.put("md5", fileName);
        params.put("version", "4");
        params.put("key", secureKey);
        params.put("fileName", date);
        params.put("filesInfo", filesInfo);
        params.put("uploadType", String.valueOf(sendType));

        // optional
        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }
        params.put("instanceId", instanceId);

        // 多进程化日志上传
        params.put("processName", TextUtils.isEmpty(processName) ? "main" : processName);

        // 分包序号
        params.put("seqNum", String.valueOf(curSeq));
        params.put("maxSeqNum", String.valueOf(totalSeq));

        // A custom task (type 2) always sends taskId, and repeats it as bizTaskId only when source
        // is non-empty. Other types instead send the deprecated environment map as JSON, and leave
        // it out when the map is empty.
        if (sendType == 2) {
            params.put("taskId", taskId);
            if (!TextUtils.isEmpty(source)) {
                params.put("bizTaskId", taskId);
            }
        } else {
            // 兼容旧的环境信息
            if (environment != null) {
                // Any failure while converting environment is swallowed, so that field is just
                // dropped and the other params still return.
                try {
                    JSONObject extras = new JSONObject(environment.toMap());
                    if (extras.length() > 0) {
                        params.put("environment", extras.toString());
                    }
                } catch (Exception e) {
                }
            }
        }

        return params;
    }

    /**
     * Both dates are required, plus at least one id. For example, date "a", sendDate "b", taskId
     * null and unionId "u" gives true.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(date) &&
                !TextUtils.isEmpty(sendDate) &&
                (!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(unionId));
    }

    /**
     * appId comes from the static Logan.appid. bizId is added only when non-empty, while unionId
     * and fileDate are put even if null.
     */
    public Map<String, String> buildBaseParams() {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("appId", String.valueOf(Logan.appid));
        baseParams.put("unionId", unionId);
        if (!TextUtils.isEmpty(bizId)) {
            baseParams.put("bizId", bizId);
        }
        baseParams.put("fileDate", sendDate);
        return baseParams;
    }

    /**
     * Uses the same condition as bizTaskId in buildFormParams and returns an empty map otherwise.
     */
    public Map<String, String> buildBizParams() {
        Map<String, String> bizParams = new HashMap<>();
        if (sendType == 2 && !TextUtils.isEmpty(source)) {
            bizParams.put("bizTaskId", taskId);
        }
        return bizParams;
    }

    /**
     * The path of the task report at the log server, with what it tells as query.
     */
    public String getUrl() {
        // Values are concatenated as they are, so a null field shows as the text "null". With the
        // defaults the tail reads "&actionType=1&isReport=true". source is appended only when
        // non-empty.
        return "/logan/report?unionId=" + unionId
                + "&taskId=" + taskId
                + "&fileDate=" + sendDate
                + "&sendTime=" + sendTime
                + "&actionType=" + actionType
                + "&isReport=" + isReport
                + (TextUtils.isEmpty(source) ? "" : "&source=" + source);
    }

    public byte[] getBody() {
        return buildBodyBytes();
    }

    public byte[] buildBodyBytes() {
        // A fileSize of zero counts as success. Only in that case are filesInfo and buildID
        // appended. With fileSize 1024 the body ends at kickCode.
        boolean isSuccess = (fileSize == 0);
        StringBuilder builder = new StringBuilder();
        // fileSize is rendered through SizeFormatter, sendStatus is sent as kickCode, and client
        // is fixed to "android".
        builder.append("taskId")
                .append("=")
                .append(taskId)
                .append("&")
                .append("fileSize")
                .append("=")
                .append(SizeFormatter.format(fileSize))
                .append("&")
                .append("upload")
                .append("=")
                .append(isUploadFile)
                .append("&")
                .append("isWifi")
                .append("=")
                .append(isWifi)
                .append("&")
                .append("client")
                .append("=")
                .append("android")
                .append("&")
                .append("kickCode")
                .append("=")
                .append(sendStatus);
        if (isSuccess) {
            builder.append("&")
                    .append("filesInfo")
                    .append("=")
                    .append(filesInfo)
                    .append("&")
                    .append("buildID")
                    .append("=")
                    .append(Logan.getBuildId());
        }

        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        return builder.toString().getBytes();
    }

    @Override
    public String toString() {
        return "SendAction{" +
                "sendStatus=" + sendStatus +
                ", taskId='" + taskId + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", fileSize=" + fileSize +
                ", filesInfo='" + filesInfo + '\'' +
                ", isWifi=" + isWifi +
                ", isUploadFile=" + isUploadFile +
                ", date='" + date + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", sendDate='" + sendDate + '\'' +
                ", unionId='" + unionId + '\'' +
                ", sendType=" + sendType +
                ", isMustWifi=" + isMustWifi +
                ", files=" + files +
                ", secureKey='" + secureKey + '\'' +
                ", isRetry=" + isRetry +
                ", isForce=" + isForce +
                ", source='" + source + '\'' +
                ", bizId='" + bizId + '\'' +
                ", environment=" + environment +
                ", sendFileDir=" + sendFileDir +
                ", receivePushTime=" + receivePushTime +
                '}';
    }

    /**
     * One file to upload, together with the process that wrote it and its name prefix.
     */
    public static class FileInfo {
        public File file;
        public String processName;
        public String fileNamePrefix;
        /**
         * The constructor does not set this, so it stays 0 until a caller assigns it.
         */
        public int seqNum;

        public FileInfo(File file, String processName, String fileNamePrefix) {
            this.file = file;
            this.processName = processName;
            this.fileNamePrefix = fileNamePrefix;
        }

        @Override
        public String toString() {
            return "FileInfo{" +
                    "file=" + file +
                    ", processName='" + processName + '\'' +
                    ", fileNamePrefix='" + fileNamePrefix + '\'' +
                    '}';
        }
    }
}
