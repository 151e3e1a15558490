/*
 * Uploads one local log file to the file service with a PUT of raw bytes to the host's /xs/file/v1
 * path. The constructor stores the path, name and biz type and asks CryptoProxy once whether the
 * file is encrypted. createTaskInfo builds the FileInfo record, prepare fills in the length and
 * MD5, and upload streams the bytes and parses the server reply into a ServerFileInfo. upload
 * relies on the fileLength set by prepare, both for the Content-length header and to cut off and
 * measure the stream. The encrypted flag is shared by prepare and the write listener, so the file
 * is measured and read through the crypto layer in the same way.
 */
package com.sankuai.xm.file.transfer.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.file.bean.FileInfo;
import com.sankuai.xm.file.bean.ServerFileInfo;
import com.sankuai.xm.file.bean.UploadFileResponse;
import com.sankuai.xm.file.proxy.FileRequestHelper;
import com.sankuai.xm.file.util.FileLogger;
import com.sankuai.xm.file.util.Md5Utils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpConnectionFactory;
import com.sankuai.xm.network.http.WriteListener;
import com.sankuai.xm.network.setting.HostManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogCommonUploadTask extends UploadTaskBase {
    /**
     * PatchProxy checks this hook at the start of each method; when it reports support, the call
     * goes to PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LOG_TAG = "LogCommonUploadTask";
    public String filePath;
    public String fileMd5;
    public int bizType;
    public String fileName;
    /**
     * Set by prepare; for an encrypted file this is the length CryptoProxy reports, not the size
     * on disk.
     */
    public long fileLength;
    /**
     * Decided once in the constructor and read again in prepare and in the write listener.
     */
    public boolean encrypted;

    public LogCommonUploadTask(String path, String name, int bizType) {
        // The biz type goes to the base class and is also kept in this class's own bizType field.
        super(0, bizType, 0, 0);

        if (PatchProxy.isSupport(new Object[]{path, name, new Integer(bizType)}, this, LogCommonUploadTask.changeQuickRedirect, 4400915)) {
            PatchProxy.accessDispatch(new Object[]{path, name, new Integer(bizType)}, this, LogCommonUploadTask.changeQuickRedirect, 4400915);
            return;
        }
        filePath = path;
        this.bizType = bizType;
        fileName = name;
        encrypted = CryptoProxy.getInstance().isEncrypted(filePath);
    }

    @Override
    public void createTaskInfo() {
        if (PatchProxy.isSupport(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 11960395)) {
            PatchProxy.accessDispatch(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 11960395);
            return;
        }
        // The record starts with zero offset, transferred size and file size; prepare fills in the
        // real size later.
        FileInfo task = new FileInfo();
        task.setType(9);
        task.setLevel(2);
        task.setPath(filePath);
        task.setOffset(0L);
        task.setTransferredSize(0L);
        task.setFileSize(0L);
        task.setStatus(3);
        task.setBizType(bizType);
        taskInfo = task;
    }

    @Override
    public boolean prepare() {
        if (PatchProxy.isSupport(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 4257955)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 4257955);
        }
        // A missing file calls notifyFailed but not reportPrepareError, unlike the empty-file and
        // MD5 failures below.
        if (!FileUtils.exists(filePath)) {
            notifyFailed(11011);
            FileLogger.error("%s::prepare => file not exist", LOG_TAG);
            return false;
        }
        fileLength = FileUtils.length(filePath);
        // For encrypted files the disk length is replaced by the length the crypto proxy gives in
        // mode 1; a result of -1 ends prepare with only a log entry.
        if (encrypted && (fileLength = CryptoProxy.getInstance().getFileLength(filePath, 1)) == -1) {
            FileLogger.error("%s::prepare => failed in getting length of encrypted file", LOG_TAG);
            return false;
        }
        taskInfo.setFileSize(fileLength);
        // A zero length has to stop here because upload divides by fileLength to compute the
        // percent and compares the bytes it has read against it.
        if (0 == fileLength) {
            reportPrepareError(11012);
            notifyFailed(11012);
            FileLogger.error("%s::prepare => file size is 0 path=%s", LOG_TAG, filePath);
            return false;
        }
        long startMd5 = System.currentTimeMillis();
        // The AtomicBoolean is new and never set, so nothing outside can cancel this hash once it
        // starts.
        fileMd5 = Md5Utils.fileMd5(filePath, new AtomicBoolean(false));
        // Time spent hashing, in milliseconds, is kept in the task's stat info.
        taskInfo.getStatInfo().md5Time = System.currentTimeMillis() - startMd5;
        // Both a null and an empty digest count as an MD5 failure.
        if (TextUtils.isEmpty(fileMd5)) {
            reportPrepareError(11014);
            notifyFailed(11014);
            FileLogger.error("%s::prepare => calculate md5 failed", LOG_TAG);
            return false;
        }
        FileLogger.info("%s::prepare => size: %d, md5: %s", LOG_TAG, fileLength, fileMd5);

        // Size and MD5 are copied into the file detail only after every check has passed.
        taskInfo.getFileDetail().setSize(fileLength);
        taskInfo.getFileDetail().setMd5(fileMd5);
        return true;
    }

    @Override
    public boolean upload() {
        if (PatchProxy.isSupport(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 10035559)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 10035559);
        }
        String xs = HostManager.getInstance().getSetting().getHost(false) + "/xs/file/v1";
        String contenType = getContentType();
        // A fresh random id is sent as the Request-Id header and tags every log entry and error
        // report for this attempt.
        String requestId = UUID.randomUUID().toString();
        HttpConnection httpConnection = null;
        Map<String, String> translatedParams = null;
        String monitorErrorKey;
        //http log report
        MonitorStatistics.HttpEvent statistics = MonitorStatistics.HttpEvent.obtain();
        // Prefix for the monitor error keys built in the failure branches below.
        String strHttpUrl = "url:" + xs + " auth:" + FileRequestHelper.getAuthInfo(translatedParams) + " ";
        try {
            taskInfo.getStatInfo().url = xs;
            httpConnection = HttpConnectionFactory.create(xs);
            // The params carry the content type and file name into buildHeaders; each header it
            // returns is copied onto the connection.
            translatedParams = FileRequestHelper.buildParams(null);
            translatedParams.put("Content-Type", contenType);
            translatedParams.put("name", fileName);
            final Map<String, String> headerMap = FileRequestHelper.buildHeaders(xs, translatedParams);
            final Iterator<String> it = headerMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                httpConnection.setRequestHeader(key, headerMap.get(key));
            }
            httpConnection.setRequestHeader("Connection", "Keep-Alive");
            // Declared length equals fileLength, which the write loop below never exceeds.
            httpConnection.setRequestHeader("Content-length", String.valueOf(fileLength));
            httpConnection.setRequestHeader("Request-Id", requestId);
            httpConnection.setRequestHeader("name", fileName);
            httpConnection.setRequestHeader("secure", String.valueOf(false));
            httpConnection.setTag("PUT");
            httpConnection.setReadTimeout(30000);
            httpConnection.setRetryCount(30000);
            httpConnection.setUseCaches(true);
            httpConnection.setConnectTimeout(0);
            // The HTTP statistics event records the URL, request headers and declared size before
            // the body is sent.
            statistics.setUrl(httpConnection.getUrl()).setRequestInfo(httpConnection.getRequestHeaders()).setRequestSize(fileLength);
            httpConnection.setListener(new WriteListener() {
                @Override
                public void writeTo(OutputStream out) {
                    BufferedOutputStream bos = null;
                    InputStream bis = null;
                    try {
                        bos = new BufferedOutputStream(out);
                        bis = new BufferedInputStream(FileUtils.openInputStream(filePath));
                        // The stream is wrapped with mode 1, the same mode prepare used for the
                        // length, so the bytes read should add up to fileLength.
                        if (encrypted) {
                            bis = CryptoProxy.getInstance().wrapInputStream(bis, 1);
                        }
                        byte[] buffer = new byte[1024];
                        int len;
                        int lastPercent = -1;
                        long total = 0;
                        // Reads 1 KB chunks until end of stream or until fileLength bytes have
                        // been counted.
                        while ((len = bis.read(buffer, 0, buffer.length)) > 0) {
                            total = total + len;
                            //避免数据长度出现变化，引发错误扩展
                            if (total > fileLength) {
                                // Worked example: with fileLength 2500, the third read brings
                                // total to 3072, so 3072 - 2500 = 572 extra bytes are dropped and
                                // only 452 are written.
                                bos.write(buffer, 0, len - (int) (total - fileLength));
                            } else {
                                bos.write(buffer, 0, len);
                            }
                            // Integer percent, e.g. 100 * 1024 / 2500 = 40 after the first chunk.
                            int percent = (int) (100 * total / fileLength);

                            // Progress is reported only when the integer percent rises, and logged
                            // only when that new percent is a multiple of 20.
                            if (percent > lastPercent) {
                                updateProgress(total, fileLength);
                                if (percent % 20 == 0) {
                                    FileLogger.info("%s::uploadFile => percent: %d [task id: %d]", LOG_TAG, percent, taskInfo.getTaskId());
                                }
                                lastPercent = percent;
                            }
                            // Stops at the declared length even if the stream still holds data.
                            if (total >= fileLength) {
                                break;
                            }
                        }
                        bos.flush();
                    } catch (Exception e) {
                        FileLogger.exception(requestId, e);
                    } finally {
                        // Only the input stream is closed here; the output stream is left to the
                        // connection.
                        IOUtils.closeQuietly(bis);
                    }
                }
            });
            int httpCode = httpConnection.getResponseCode();
            // The HTTP code is kept on the task whatever its value.
            this.taskInfo.setHttpCode(httpCode);
            String responseBody = readResponse(httpConnection.getInputStream());
            // Reports event 102 with a sample rate of 1.0; the response size is the body's byte
            // count in the default charset, or 0 for a null body.
            statistics.setEventId(102).setSampleRate(1.0F).setResponseInfo(httpConnection.getResponseHeaders()).setResponseSize(responseBody != null ? responseBody.getBytes().length : 0L).report();
            // A 200 or 201 status counts as success only if the parsed JSON body carries no error.
            if (httpCode == HttpURLConnection.HTTP_OK || httpCode == HttpURLConnection.HTTP_CREATED) {
                UploadFileResponse uploadFileRsp = new UploadFileResponse();
                uploadFileRsp.parse(responseBody);
                //check json body rsp
                if (uploadFileRsp.hasError()) {
                    FileLogger.error("%s::upload => code: %d, message: %s", LOG_TAG, uploadFileRsp.getCode(), uploadFileRsp.getMessage());
                    monitorErrorKey = strHttpUrl + LOG_TAG + " upload single file error error is " + uploadFileRsp.getMessage();
                    reportUploadError(uploadFileRsp.getCode(), monitorErrorKey, requestId);
                    // The server's error code is stored on the task and the method goes on to
                    // return false.
                    taskInfo.setErrorCode(uploadFileRsp.getCode());
                } else {
                    ServerFileInfo serverFile = new ServerFileInfo();
                    serverFile.parse(uploadFileRsp.getData());
                    // The parsed server file info is the result that later code reads from the
                    // task.
                    taskInfo.setServerFileInfo(serverFile);
                    return true;
                }
            } else {
                // Any other status is logged and reported with the HTTP code as the error code.
                FileLogger.error("%s::upload => httpCode: %d", LOG_TAG, httpCode);
                monitorErrorKey = strHttpUrl + "http code:" + String.valueOf(httpCode);
                reportUploadError(httpCode, monitorErrorKey, requestId);
            }
        } catch (Exception e) {
            FileLogger.exception(requestId, e);
            monitorErrorKey = strHttpUrl + e.getMessage();
            reportException(monitorErrorKey, requestId);
        } finally {
            // Disconnect runs on every path, including right after the successful return.
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                    FileLogger.warn("%s::close connection exception: %s", LOG_TAG, e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Sent as the Content-Type param; the method is not final, so a subclass can override it to
     * change the type.
     */
    public String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 7047308)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, LogCommonUploadTask.changeQuickRedirect, 7047308);
        }
        return "application/octet-stream";
    }
}
