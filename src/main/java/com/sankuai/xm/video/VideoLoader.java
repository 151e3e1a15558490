/*
 * Uploads a local video file with an HTTP PUT and downloads a remote video into a local directory,
 * reporting progress, success and failure through callbacks. uploadVideo runs doUpload on the
 * calling thread and returns its VideoResult. uploadVideoAsync hands the same values as strings to
 * an UploadTask, whose worker thread calls doUpload and drops the result. downloadVideoAsync
 * starts a DownloadTask that streams the response into a file and checks its size. Both transfers
 * record sizes in a TrafficStatistics record, and every method first asks PatchProxy whether to
 * dispatch elsewhere and skip its own body.
 */
package com.sankuai.xm.video;

import android.os.AsyncTask;
import android.util.Base64;

import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.AppInfo;
import com.sankuai.xm.base.util.IOUtils2;
import com.sankuai.xm.monitor.statistics.TrafficStatistics;
import com.sankuai.xm.recorder.RecorderLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the upload endpoint as instance state; each transfer keeps its connection, streams
 * and counters in locals of doUpload or DownloadTask.doInBackground.
 */
public class VideoLoader implements VideoEngine {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * doUpload reads this at each call, so a caller that changes it affects only later uploads.
     */
    public String uploadUrl;

    public VideoLoader() {
        // When the patch check succeeds, the return skips the assignment below, so this body
        // leaves uploadUrl null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7542209)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7542209);
            return;
        }
        this.uploadUrl = "https://video-upload.example/1/mv/upload.json";
    }

    @Override
    public VideoResult uploadVideo(String token, String localPath, long duration, long bitrate, int width, int height, VideoCallback callback) {
        Object[] objArr = {token, localPath, new Long(duration), new Long(bitrate), new Integer(width), new Integer(height), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10222238)) {
            return (VideoResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10222238);
        }
        return doUpload(token, localPath, String.valueOf(duration), String.valueOf(bitrate), String.valueOf(width), String.valueOf(height), callback);
    }

    @Override
    public void uploadVideoAsync(String token, String localPath, long duration, long bitrate, int width, int height, VideoCallback callback) {
        Object[] objArr = {token, localPath, new Long(duration), new Long(bitrate), new Integer(width), new Integer(height), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9496475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9496475);
            return;
        }
        new UploadTask(callback).execute(token, localPath, String.valueOf(duration), String.valueOf(bitrate), String.valueOf(width), String.valueOf(height));
    }

    @Override
    public void downloadVideoAsync(final String url, final String dir, final DownloadCallback callback) {
        Object[] objArr = {url, dir, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11432244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11432244);
        } else {
            new DownloadTask(callback).execute(url, dir);
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then decodes it
     * with the platform default charset. An IOException ends the loop, but the bytes read so far
     * are still returned, so the result is never null and may be empty or partial. The stream is
     * not closed here.
     */
    public final String readStream(InputStream in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5188959)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5188959);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        try {
            while (true) {
                int count = in.read(data);
                if (count == -1) {
                    break;
                }
                bos.write(data, 0, count);
            }
        } catch (IOException eX) {
            eX.printStackTrace();
        }
        return new String(bos.toByteArray());
    }

    /**
     * A reply with rescode 0 and a data object holding videoUrl and staticPicUrl calls onSuccess
     * and returns those URLs. Any other reply, or a handled exception, falls through to the tail
     * after the try, which logs, calls onFailure and returns a VideoResult built from the code and
     * message.
     */
    public final VideoResult doUpload(String token, String localPath, String duration, String bitrate, String width, String height, VideoCallback callback) {
        Object[] objArr = {token, localPath, duration, bitrate, width, height, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 962661)) {
            return (VideoResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 962661);
        }
        // Stays 1 for every failure that happens before the server's rescode is read; a parsed
        // nonzero rescode replaces it.
        int resultCode = 1;
        // The IO and JSON handlers or the server's data.message overwrite this text; the generic
        // Exception handler keeps it.
        String statusLine = "小视频上传失败";
        JSONObject videoJson = new JSONObject();
        HttpURLConnection uploadConn = null;
        OutputStream output = null;
        InputStream videoStream = null;
        TrafficStatistics.Record reporter = TrafficStatistics.Record.create();
        try {
            videoJson.put("path", localPath);
            // A non-numeric argument throws NumberFormatException here, before any connection is
            // opened, and the generic Exception handler reports it with code 1 and the default
            // message.
            videoJson.put("duration", Long.valueOf(duration));
            videoJson.put("bitRate", Long.valueOf(bitrate));
            videoJson.put("width", Integer.valueOf(width));
            videoJson.put("height", Integer.valueOf(height));
            // Base64 lets the JSON description travel in the mvinfo request header.
            String mvInfo = Base64.encodeToString(videoJson.toString().getBytes(), 2);
            long length = AppInfo.getFileLength(localPath);
            uploadConn = (HttpURLConnection) UrlConnectionHelper.wrapConnection(new URL(this.uploadUrl).openConnection());
            uploadConn.setRequestProperty("Connection", "Keep-Alive");
            uploadConn.setRequestProperty("Content-Type", "video/mpeg");
            uploadConn.setRequestProperty("mvinfo", mvInfo);
            uploadConn.setRequestProperty("Content-length", String.valueOf(length));
            uploadConn.setRequestProperty("token", token);
            uploadConn.setRequestMethod("PUT");
            // Only connecting is bounded, at 5000 ms; no read timeout is set.
            uploadConn.setConnectTimeout(5000);
            uploadConn.setDoOutput(true);
            uploadConn.setFixedLengthStreamingMode(length);
            // Getting the output stream connects, so every header, the method and the streaming
            // mode must be set above this line; HttpURLConnection rejects such changes once
            // connected. Fixed-length mode sends the file without buffering the whole body.
            output = new BufferedOutputStream(uploadConn.getOutputStream());
            videoStream = new BufferedInputStream(AppInfo.openInputStream(localPath));
            byte[] cache = new byte[1024];
            long progress = 0;
            int oldProgress = 0;
            while (true) {
                int read = videoStream.read(cache, 0, 1024);
                int count = read;
                if (read <= 0) {
                    break;
                }
                output.write(cache, 0, count);
                progress += count;
                // The whole percent sent is computed in long so that progress * 100 cannot
                // overflow on large files: 2048 of 10000 bytes gives 20. onProgress fires only
                // when this value rises, so no percent is reported twice.
                int newProgress = (int) ((((long) progress) * 100) / length);
                if (newProgress > oldProgress) {
                    if (callback != null) {
                        callback.onProgress(newProgress);
                    }
                    oldProgress = newProgress;
                }
                // Stops at the declared length even if the file holds more bytes, because
                // fixed-length mode throws on any write past it.
                if (((long) progress) == length) {
                    break;
                }
            }
            output.flush();
            // Closing the output completes the request body before the response is requested. The
            // references are nulled so the finally block has no open stream left to close.
            videoStream.close();
            videoStream = null;
            output.close();
            output = null;
            // The request size recorded is progress, the bytes actually written, not the declared
            // file length.
            reporter.url(uploadConn.getURL()).requestHeaders(uploadConn.getRequestProperties()).requestBodySize((long) progress);
            // An HTTP error status makes getInputStream throw IOException, so server errors end in
            // the IO handler instead of the rescode checks.
            String ret = readStream(uploadConn.getInputStream());
            // report() is reached only when the exchange completed; failures caught below send no
            // traffic record.
            reporter.type(102).responseHeaders(uploadConn.getHeaderFields()).responseBodySize((long) (ret != null ? ret.getBytes().length : 0)).report();
            if (ret != null) {
                JSONObject jsonObject = new JSONObject(ret);
                // A missing or non-integer rescode throws JSONException, leaving resultCode at 1
                // with the JSON error message.
                resultCode = jsonObject.getInt("rescode");
                if (resultCode != 0) {
                    // With a nonzero rescode, a missing data object or message throws
                    // JSONException. The failure then carries the server's code with the JSON
                    // error text instead of the server's message.
                    JSONObject errorObj = jsonObject.getJSONObject("data");
                    if (errorObj != null) {
                        statusLine = errorObj.getString("message");
                    }
                    if (uploadConn != null) {
                        uploadConn.disconnect();
                    }
                } else {
                    // Both videoUrl and staticPicUrl must be present; a missing one throws
                    // JSONException and the handler below takes over.
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if (dataJson != null) {
                        String videoUrl = dataJson.getString("videoUrl");
                        String staticPicUrl = dataJson.getString("staticPicUrl");
                        if (callback != null) {
                            callback.onSuccess(0, videoUrl, staticPicUrl);
                        }
                        VideoResult videoResult = new VideoResult(videoUrl, staticPicUrl);
                        if (uploadConn != null) {
                            uploadConn.disconnect();
                        }
                        // This is the only return inside the try; every other route continues to
                        // the failure tail.
                        return videoResult;
                    }
                    if (uploadConn != null) {
                        uploadConn.disconnect();
                    }
                }
            } else if (uploadConn != null) {
                uploadConn.disconnect();
            }
        } catch (IOException exceptionIO) {
            statusLine = "小视频上传失败 IO异常";
            RecorderLogger.error(exceptionIO.toString());
            if (uploadConn != null) {
                uploadConn.disconnect();
            }
        } catch (JSONException exceptionJSON) {
            statusLine = "小视频上传失败 服务器JSON异常";
            RecorderLogger.error(exceptionJSON.toString());
            if (uploadConn != null) {
                uploadConn.disconnect();
            }
        } catch (Exception exception) {
            RecorderLogger.error(exception.toString());
            if (uploadConn != null) {
                uploadConn.disconnect();
            }
        } catch (Throwable th) {
            if (uploadConn != null) {
                uploadConn.disconnect();
            }
            throw th;
        } finally {
            IOUtils2.closeQuietly(videoStream);
            IOUtils2.closeQuietly(output);
        }
        // Reached after a nonzero rescode or any handled exception; the log, onFailure and the
        // returned result carry the same code and message.
        RecorderLogger.error("VideoLoader.UploadVideoTask,uploadFailure,res=" + resultCode + ",msg=" + statusLine);
        if (callback != null) {
            callback.onFailure(resultCode, statusLine);
        }
        return new VideoResult(resultCode, statusLine);
    }

    /**
     * doInBackground drops the VideoResult and returns true whatever happened, so callback is the
     * only outcome. With no publishProgress or onPostExecute, all callbacks run on the worker
     * thread, not the main thread.
     */
    public class UploadTask extends AsyncTask<String, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public VideoCallback callback;

        public UploadTask(VideoCallback callback2) {
            Object[] objArr = {VideoLoader.this, callback2};
            ChangeQuickRedirect changeQuickRedirect = UploadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1740106)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1740106);
            } else {
                this.callback = callback2;
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            Object[] objArr = {params};
            ChangeQuickRedirect changeQuickRedirect = UploadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 26031)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 26031);
            }
            // params must hold the six strings in the order uploadVideoAsync passes them; fewer
            // throw ArrayIndexOutOfBoundsException on the worker.
            VideoLoader.this.doUpload(params[0], params[1], params[2], params[3], params[4], params[5], this.callback);
            return true;
        }
    }

    /**
     * Downloads params[0] into a file under params[1] on the worker thread and calls back from
     * that thread. It returns true only from the success branch and false after onFailure.
     */
    public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DownloadCallback callback;

        public DownloadTask(DownloadCallback callback2) {
            Object[] objArr = {VideoLoader.this, callback2};
            ChangeQuickRedirect changeQuickRedirect = DownloadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15548765)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15548765);
            } else {
                this.callback = callback2;
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            Object[] objArr = {params};
            ChangeQuickRedirect changeQuickRedirect = DownloadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9060874)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9060874);
            }
            int resultCode = 1;
            String statusLine = "小视频下载失败";
            HttpURLConnection httpURLConnection = null;
            InputStream videoStream = null;
            OutputStream output = null;
            // The last URL segment keeps its leading slash, so dir is joined without a separator:
            // a URL ending in /v/abc with dir /data/videos gives /data/videos/abc.mp4.
            String path = params[1] + params[0].substring(params[0].lastIndexOf('/')) + ".mp4";
            TrafficStatistics.Record reporter = TrafficStatistics.Record.create();
            try {
                httpURLConnection = (HttpURLConnection) UrlConnectionHelper.wrapConnection(new URL(params[0]).openConnection());
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Charset", "UTF-8");
                // Request headers are captured before connect() because getRequestProperties
                // throws IllegalStateException once the connection is open.
                reporter.url(httpURLConnection.getURL()).requestHeaders(httpURLConnection.getRequestProperties());
                httpURLConnection.connect();
                // getContentLength returns -1 when the server sends no length; no progress is
                // reported then and the download counts as complete at the end of the stream.
                int fileLength = httpURLConnection.getContentLength();
                // An HTTP error status makes getInputStream throw IOException, which the
                // IOException handler below reports.
                videoStream = new BufferedInputStream(httpURLConnection.getInputStream());
                output = AppInfo.openOutputStream(path);
                byte[] buffer = new byte[1024];
                int total = 0;
                int i = 0;
                while (true) {
                    int read = videoStream.read(buffer);
                    if (read != -1) {
                        total += read;
                        output.write(buffer, 0, read);
                        // The percent uses long arithmetic, so 5120 of 20480 bytes gives 25; as in
                        // doUpload, onProgress fires only when it rises.
                        int newProgress = (int) ((total * 100L) / fileLength);
                        if (newProgress > i) {
                            if (this.callback != null) {
                                this.callback.onProgress((int) ((total * 100L) / fileLength));
                            }
                            i = newProgress;
                        }
                    } else {
                        videoStream.close();
                        videoStream = null;
                        output.close();
                        output = null;
                        // The traffic record is sent before the length check, so incomplete
                        // downloads are counted too.
                        reporter.type(102).responseHeaders(httpURLConnection.getHeaderFields()).responseBodySize((long) total).report();
                        // When a length is declared, the download counts as complete only when the
                        // byte count equals it; otherwise it is reported as a failure with
                        // resultCode 1.
                        if (total == fileLength || fileLength < 0) {
                            if (this.callback != null) {
                                this.callback.onSuccess(0, path);
                            }
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                            return true;
                        }
                        // A short body leaves the bytes already written at path; this branch only
                        // reports the failure.
                        String statusLine2 = "小视频下载失败";
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        statusLine = statusLine2;
                        break;
                    }
                }
            } catch (MalformedURLException eX) {
                // This handler must stay ahead of the IOException one: MalformedURLException is a
                // subclass, and Java rejects a catch already covered by an earlier one.
                RecorderLogger.error(eX.getMessage());
                statusLine = "下载异常";
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException eX2) {
                RecorderLogger.error(eX2.getMessage());
                // Every other I/O failure lands here, whether from connecting, reading the
                // response or writing the file.
                statusLine = "本地保存失败";
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable th) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                throw th;
            } finally {
                IOUtils2.closeQuietly(videoStream);
                IOUtils2.closeQuietly(output);
            }
            // resultCode is never changed in this task, so every download failure reports code 1.
            RecorderLogger.error("VideoLoader.DownloadVideoTask,downloadFailure,res=" + resultCode + ",msg=" + statusLine);
            if (this.callback != null) {
                this.callback.onFailure(resultCode, statusLine);
            }
            return false;
        }
    }

}
