/*
 * Downloads one URL over HTTP into a cache file, optionally through an encrypting stream, and then
 * moves that file to filePath. prepare names the cache file from category and the MD5 of the URL,
 * and the other steps all use that cachePath. downloadFile streams the body into the file and
 * reports progress. If totalSize is still -1, it copies the Content-Length into both totalSize and
 * the file meta size. checkFileLength compares the cache file's length with that meta size,
 * adjusted for encryption. finishDownload moves the file to filePath, and removeCache deletes
 * cachePath.
 */
package com.sankuai.xm.file.transfer.download;

import android.text.TextUtils;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.IOUtils2;
import com.sankuai.xm.base.util.net.NetInfoUtils;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.file.bean.FileInfo;
import com.sankuai.xm.file.util.DigestUtils;
import com.sankuai.xm.file.util.FileLog;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.NetStatistics;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpConnectionFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * common download task
 *
 */
public class CommonDownloadTask extends BaseDownloadTask {
    public String category;
    public String filePath;
    public long totalSize;
    public String url;
    public HashMap<String, Object> headers;
    public boolean encrypted;
    public String cachePath;


    /**
     * The caller's headers are copied into a new map. Whether to encrypt is decided once, from the
     * target path.
     */
    public CommonDownloadTask(String category, String filePath, String downloadUrl, Map<String, Object> headers) {
        super(-1, -1);
        this.category = category;
        this.filePath = filePath;
        this.totalSize = -1;
        this.url = downloadUrl;
        this.headers = new HashMap<String, Object>();
        this.headers.putAll(headers);
        this.encrypted = CryptoProxy.getInstance().shouldEncrypt(filePath);
    }

    /**
     * The sizes are taken from totalSize as it stands at this call, which is -1 until a download
     * has read a Content-Length.
     */
    @Override
    public void createTaskInfo() {
        FileInfo info = new FileInfo();
        info.setType(1);
        info.setPath(filePath);
        info.setStartPosition(0);
        info.setCurrentPosition(0);
        info.setFileSize(totalSize);
        info.getFileMeta().setSize(totalSize);
        info.getFileMeta().setUrl(url);
        info.getFileMeta().setCategory(category);
        info.setStatus(3);
        fileInfo = info;
    }

    @Override
    public boolean removeCache() {
        FileLog.info("CommonDownloadTask::removeCache => path is %s", cachePath);
        return FileUtils.deleteFile(cachePath);
    }

    @Override
    public boolean downloadFile() {
        // The random request id is sent as a header and placed in logs, statistics and error
        // reports so they can be matched up.
        String requestId = UUID.randomUUID().toString();
        FileLog.info("CommonDownloadTask::downloadFile =>request-Id is: %s , url: %s", requestId, url);
        String realUrl = "url:" + url + " ";
        NetStatistics.Builder s = NetStatistics.Builder.create();
        HttpConnection httpConnection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            fileInfo.getStatistics().url = url;
            httpConnection = HttpConnectionFactory.createConnection(url);
            // Each value is sent via toString. A null value throws, and the catch below turns that
            // into a false result.
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                httpConnection.setRequestHeader(entry.getKey(), entry.getValue().toString());
            }
            httpConnection.setRequestHeader("Connection", "Keep-Alive");
            httpConnection.setRequestHeader("Request-Id", requestId);
            httpConnection.setTag("GET");
            httpConnection.setReadTimeout(30 * 1000);
            httpConnection.setRetryCount(30 * 1000);
            fileInfo.getStatistics().receivedSize = 0;
            double downloadedSize = 0;
            int lastPercent = -1;
            int percent = -1;
            int downloadSize;
            // Any earlier cache file is deleted and recreated empty. The stream below opens in
            // append mode, so leftover bytes would otherwise come before the new body.
            if (FileUtils.exists(cachePath)) {
                FileUtils.deleteFile(cachePath);
            }
            FileUtils.createFile(cachePath);
            s.setUrl(httpConnection.getUrl()).setResponseHeaders(httpConnection.getResponseHeaders());
            if (!checkResponse(httpConnection)) {
                return false;
            }
            in = new BufferedInputStream(httpConnection.getInputStream());
            out = new BufferedOutputStream(FileUtils.getOutputStream(cachePath, true));
            if (encrypted) {
                out = CryptoProxy.getInstance().wrapOutputStream(out, 0);
            }
            downloadSize = httpConnection.getContentLength();
            fileInfo.getStatistics().requestInfo = "RequestId:" + requestId;
            // totalSize is filled only while it is still -1, so a rerun keeps the size from the
            // first response. For example, a Content-Length of 5000 sets both totalSize and the
            // meta size to 5000.
            if (totalSize == -1) {
                totalSize = downloadSize;
                fileInfo.getFileMeta().setSize(totalSize);
            }
            // A missing or unknown length (-1) or a zero length is rejected and reported with code
            // 11018 before any body is read.
            if (downloadSize <= 0 || (totalSize <= 0)) {
                String errMsg = String.format("SimpleDownloadTask::downloadFile size error, [requestId:%s] info: %s, realSize: %s, targetSize: %s", requestId, realUrl, downloadSize, totalSize);
                FileLog.error(errMsg);
                reportError(11018, errMsg, requestId);
                return false;
            }
            byte[] buf = new byte[1024];
            int nRead;
            // Each new whole percent is notified once, and multiples of 20 are also logged. With
            // totalSize 5000, 1024 bytes gives 20 (notified and logged), 4096 gives 81 (notified
            // only), and 5000 gives 100.
            while ((nRead = in.read(buf)) > 0) {
                // The flag is checked after a read, so the chunk just read is dropped. The loop
                // then still flushes and returns true, leaving a short file for checkFileLength to
                // catch.
                if (isInterrupted()) {
                    break;
                }
                out.write(buf, 0, nRead);
                downloadedSize = downloadedSize + nRead;
                percent = (int) (100.0 * downloadedSize / totalSize);
                if (percent > lastPercent) {
                    lastPercent = percent;
                    notifyProgress((long) downloadedSize, (long) totalSize);
                    if (percent % 20 == 0) {
                        FileLog.info("CommonDownloadTask::downloadFile => [requestId:%s] percent: %d", requestId, percent);
                    }
                }
            }
            out.flush();
            s.setType(102).setVersion(2.0F).setRequestHeaders(httpConnection.getRequestHeaders())
                    .setSize((long) downloadedSize).report();
            return true;
        } catch (Exception e) {
            FileLog.exception(requestId, e);
            reportException(realUrl + e.getMessage(), requestId);
        } finally {
            // The streams and connection are released on every path; closing out also closes the
            // encrypting wrapper.
            String netInfo = NetInfoUtils.getNetInfo();
            fileInfo.getStatistics().networkInfo = netInfo;
            IOUtils2.closeQuietly(in);
            IOUtils2.closeQuietly(out);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return false;
    }

    @Override
    public boolean checkFileLength() {
        long expectFileLength = fileInfo.getFileMeta().getSize();
        // A meta size of -1 or 0 means no known length, so the check passes without reading the
        // file.
        if (expectFileLength == -1 || expectFileLength == 0) {
            return true;
        }
        if (!FileUtils.exists(cachePath)) {
            FileLog.error("CommonDownloadTask::checkFileLength noExist=>cachePath :%s", cachePath);
        }
        long curFileLength = FileUtils.getFileLength(cachePath);
        // The cache file holds encrypted bytes, so the plain size is converted to its encrypted
        // length before the comparison.
        if (encrypted) {
            expectFileLength = CryptoProxy.getInstance().getEncryptedLength(expectFileLength, 0);
        }
        if (curFileLength == expectFileLength) {
            FileLog.info("CommonDownloadTask::checkFileLength => success length is %d", curFileLength);
            return true;
        } else {
            FileLog.error("CommonDownloadTask::checkFileLength => length is %s ,size is %s , path is %s, downloadUrl is: %s", curFileLength, expectFileLength, cachePath, url);
            return false;
        }
    }

    @Override
    public boolean finishDownload() {
        if (FileUtils.moveFile(cachePath, filePath)) {
            FileLog.info("CommonDownloadTask::finishDownload => move success path is %s cache file is %s", filePath, cachePath);
            return true;
        } else {
            FileLog.error("CommonDownloadTask::checkFileLength => move failed path is %s cache file is %s", filePath, cachePath);
            return false;
        }
    }

    @Override
    public boolean prepare() {
        String fileCacheDir = FileManager.getInstance().getCacheDir() + "/.cache/";
        // The path is set only once, so a resumed task reuses the same cache file.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = fileCacheDir + category + "_" + DigestUtils.digest("MD5", url, "UTF-8");
        }
        return true;
    }

}
