/*
 * Downloads a per-user offline binary data file for one cell type and stores it under the app's
 * files directory as offline/user.<cellType>.bin. downloadOfflineData checks three things before
 * it queues post on LocateThreadPool: at least one day since the stored download time, a Wi-Fi
 * connection, and a byte counter kept in the "offline" SharedPreferences. post builds the query
 * string and opens the connection; when the HTTP status and the X-StatusCode header are both 200
 * it hands the body to writeBinToFile. writeBinToFile streams the body to disk and deletes the
 * file if checkFileComplete rejects its 4-byte head and tail markers. The static preferences and
 * the singleton are shared state, so the constructor must have run with a non-null context before
 * the other methods are used.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.metrics.traffic.urlconnection.CacheEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfflineUserDataDownloader {
    /**
     * Passed to the PatchProxy check at the top of each method; when that check reports support,
     * the dispatched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The base address ends in "?" and post appends every parameter with a leading "&", so the
     * query starts with "?&".
     */
    private String Url;
    private static final String TAG = "OfflineUserDataDownloader ";
    /**
     * Static, so every instance shares the last preferences assigned; it holds lastUserDownTime
     * and the byte counters.
     */
    private static SharedPreferences preferences;
    private Context context;
    /**
     * Integer expected in the first 4 bytes of a complete downloaded file; checkFileComplete
     * compares against it.
     */
    private static final int CHECK_HEAD_RESULT = 10440;
    /**
     * 86,400,000 ms, one day; downloadOfflineData skips any request made sooner than this after
     * lastUserDownTime.
     */
    private static final long MIN_DOWNLOAD_GAP = 24 * 60 * 60 * 1000;
    /**
     * 2,097,152 bytes; reachDownloadMax compares the stored counter against it.
     */
    private static final long DOWNLOAD_DATA_LIMIT = 2 * 1024 * 1024;
    /**
     * 10,485,760 bytes; writeBinToFile stops writing once the offline directory already holds at
     * least this much.
     */
    private static final long STORAGE_DATA_LIMIT = 10 * 1024 * 1024;
    private static OfflineUserDataDownloader instance;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the first caller's
     * context is kept and later contexts are ignored.
     */
    public static synchronized OfflineUserDataDownloader getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2b9c9f197dae1df1719371ae2160266d", 4611686018427387904L, new Class[]{Context.class}, OfflineUserDataDownloader.class)) {
            return (OfflineUserDataDownloader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2b9c9f197dae1df1719371ae2160266d", new Class[]{Context.class}, OfflineUserDataDownloader.class);
        }
        if (instance == null) {
            instance = new OfflineUserDataDownloader(context);
        }
        return instance;
    }

    public OfflineUserDataDownloader(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "48b5c0560dde41ac32db29dfbb492610", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "48b5c0560dde41ac32db29dfbb492610", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.Url = "https://mobile-api.example/locate/v2/sdk/station?";
        // With a null context the instance keeps a null context, and preferences keeps whatever an
        // earlier instance assigned.
        if (context == null) {
            LogUtils.d(TAG + "context is null");
            return;
        }
        this.context = context;
        preferences = context.getSharedPreferences("offline", 0);
    }

    /**
     * A missing "ReportedData" key reads as 0, so a fresh install is never at the limit. For
     * example, a stored 2,097,152 gives true and 2,097,151 gives false.
     */
    private synchronized boolean reachDownloadMax() {
        boolean reached = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1d18695fa466484f4ddd2e238489de6", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1d18695fa466484f4ddd2e238489de6", new Class[0], Boolean.TYPE)).booleanValue();
        }
        long reportedData = preferences.getLong("ReportedData", 0L);
        if (reportedData >= DOWNLOAD_DATA_LIMIT) {
            reached = true;
        }
        return reached;
    }

    /**
     * The checks run in order and only the first failing one is logged. Nothing is stored when a
     * check fails, so a later call tries again. The request runs on the thread pool, so this
     * method returns before the download ends.
     */
    public void downloadOfflineData(final String userid, final String cellType) {
        if (PatchProxy.isSupport(new Object[]{userid, cellType}, this, changeQuickRedirect, false, "5b3c9aec2e6cce98e371e50ca9f2dff7", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userid, cellType}, this, changeQuickRedirect, false, "5b3c9aec2e6cce98e371e50ca9f2dff7", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        LogUtils.d("OfflineUserDataDownloader downloadOfflineData");
        long lastDownTime = preferences.getLong("lastUserDownTime", 0L);
        // For example, with no stored time the default 0 makes the difference the current epoch
        // time, far above one day, so the check passes.
        if (System.currentTimeMillis() - lastDownTime < MIN_DOWNLOAD_GAP) {
            LogUtils.d(TAG + "download gap is too short");
        } else if (!LocationUtils.isWifiConnected(this.context)) {
            LogUtils.d(TAG + "wifi unconnected");
        } else if (reachDownloadMax()) {
            LogUtils.d(TAG + "reachDownloadMax");
        } else {
            LocateThreadPool.getInstance().submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1b9be77cf898ae9085b577e48fca9f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1b9be77cf898ae9085b577e48fca9f1", new Class[0], Void.TYPE);
                    } else {
                        OfflineUserDataDownloader.this.post(userid, cellType);
                    }
                }
            });
        }
    }

    /**
     * Synchronized on the instance, so queued downloads run one at a time over the same files and
     * preference counters. Any Throwable, including one from building the URL, is logged and
     * swallowed.
     */
    private synchronized void post(String userid, String cellType) {
        if (PatchProxy.isSupport(new Object[]{userid, cellType}, this, changeQuickRedirect, false, "3edb00d91d3f3a82a29150f4e5744496", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userid, cellType}, this, changeQuickRedirect, false, "3edb00d91d3f3a82a29150f4e5744496", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(this.Url);
            // Only "gsm", "cdma" and "wifi" map to type 1, 2 and 3. An empty or other value adds
            // no type parameter but is still used in the file name.
            if (!TextUtils.isEmpty(cellType)) {
                if ("gsm".equals(cellType)) {
                    stringBuffer.append("&type=1");
                } else if ("cdma".equals(cellType)) {
                    stringBuffer.append("&type=2");
                } else if ("wifi".equals(cellType)) {
                    stringBuffer.append("&type=3");
                }
            }
            // When an earlier file exists, its train time is sent as traintime. It is read from
            // the same path that getBinFile uses for writing.
            if (isFileExist(cellType)) {
                stringBuffer.append("&traintime=").append(OfflineSeek.getTrainTime(this.context.getFilesDir().getAbsolutePath() + "/offline/user." + cellType + ".bin"));
            }
            stringBuffer.append("&location=").append("40.009460,116.471557");
            stringBuffer.append("&userid=").append(userid);
            stringBuffer.append("&enableuserid=true");
            LocateSdkVersionProvider versionProvider = LocateSdkVersionProvider.getInstance();
            stringBuffer.append("&client_source=").append(versionProvider.getAppPackageName() + versionProvider.getAppVersion());
            LogUtils.d("OfflineUserDataDownloader url: " + stringBuffer);
            HttpURLConnection httpURLConnection = (HttpURLConnection) CacheEntry.wrap(new URL(stringBuffer.toString()).openConnection());
            httpURLConnection.setRequestProperty("X-Stream-Response", "1");
            httpURLConnection.setRequestProperty("parse", "false");
            try {
                httpURLConnection.connect();
                // Both the HTTP status and the X-StatusCode header must be 200 for the body to be
                // saved; otherwise only a log line is written.
                if (httpURLConnection.getResponseCode() == 200) {
                    String headerField = httpURLConnection.getHeaderField("X-StatusCode");
                    if ("200".equals(headerField)) {
                        LogUtils.d(TAG + "download user offline data success " + cellType);
                        writeBinToFile(httpURLConnection.getInputStream(), cellType);
                    } else {
                        LogUtils.d(TAG + "download user offline data failed " + cellType + " " + headerField);
                    }
                } else {
                    LogUtils.d(TAG + "request offline data service failed,code " + httpURLConnection.getResponseCode());
                }
                // Both preference values are updated after any response that did not throw,
                // successful or not, so a failed service reply also starts a new one-day gap.
                long contentLength = httpURLConnection.getContentLength();
                preferences.edit().putLong("lastUserDownTime", System.currentTimeMillis()).apply();
                preferences.edit().putLong("DownloadedData", contentLength + preferences.getLong("DownloadedData", 0L)).apply();
            } catch (IOException e) {
                LogUtils.d(TAG + "download exception: " + e.getMessage());
            } finally {
                // Runs after an IOException too; by then writeBinToFile has already closed the
                // response stream it was given.
                httpURLConnection.disconnect();
            }
        } catch (Throwable throwable) {
            LogUtils.d(TAG + "post exception: " + throwable.getMessage());
        }
    }

    /**
     * Returns without reading the response when the offline directory already reaches
     * STORAGE_DATA_LIMIT, which leaves any earlier file in place. Otherwise it streams the body to
     * disk and then checks the result.
     */
    private void writeBinToFile(InputStream inputStream, String cellType) {
        if (PatchProxy.isSupport(new Object[]{inputStream, cellType}, this, changeQuickRedirect, false, "b5528a4afcb8442f095bc38c43f1cd7c", 4611686018427387904L, new Class[]{InputStream.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, cellType}, this, changeQuickRedirect, false, "b5528a4afcb8442f095bc38c43f1cd7c", new Class[]{InputStream.class, String.class}, Void.TYPE);
            return;
        }
        File file = new File(this.context.getFilesDir(), "offline");
        if (file.exists()) {
            long totalSizeOfFilesInDir = getTotalSizeOfFilesInDir(file);
            // The limit is checked before the new data arrives, so a write can push the total past
            // it. For example, 9 MB on disk plus a 3 MB body ends at 12 MB.
            if (totalSizeOfFilesInDir >= STORAGE_DATA_LIMIT) {
                LogUtils.d(TAG + "offline data has reached max");
                return;
            }
            File oldFile = new File(file.getAbsolutePath() + "\\user." + cellType + ".bin");
            if (oldFile.exists() && oldFile.length() != 0) {
                oldFile.delete();
                LogUtils.d(TAG + oldFile.getAbsolutePath() + " has been deleted");
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // getBinFile creates the directory and an empty file if they are missing;
            // FileOutputStream then truncates the file, so the new body replaces the old content.
            fileOutputStream = new FileOutputStream(getBinFile(cellType));
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns up to 4096 bytes or -1 at end of stream, and each partial count is
                // written as is.
                int read = inputStream.read(buffer, 0, 4096);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            inputStream.close();
            LogUtils.d(TAG + "write bin to file success ");
        } catch (Exception e) {
            LogUtils.d("write bin to file error ");
        } finally {
            // Closing here covers the error path, where the closes inside the try were never
            // reached.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        // Runs even after a write error, so a truncated file is removed rather than kept.
        if (!checkFileComplete(cellType)) {
            LogUtils.d(TAG + "checkFileComplete failed ");
            // getBinFile returns the same path that was written, so this deletes the rejected
            // file.
            getBinFile(cellType).delete();
        } else {
            LogUtils.d(TAG + "checkFileComplete success");
        }
    }

    /**
     * A plain file returns its length and a directory returns the sum over its children; a null
     * listFiles result counts as 0. For example, a directory with a 3 MB file and a subdirectory
     * holding 1 MB gives 4 MB.
     */
    private long getTotalSizeOfFilesInDir(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "ca748111ed8adfe639b465023b24fd64", 4611686018427387904L, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "ca748111ed8adfe639b465023b24fd64", new Class[]{File.class}, Long.TYPE)).longValue();
        }
        if (file.isFile()) {
            return file.length();
        }
        long totalSize = 0;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                totalSize += getTotalSizeOfFilesInDir(child);
            }
        }
        return totalSize;
    }

    /**
     * Only checks that the file exists, so an empty file still counts and traintime is still sent
     * for it.
     */
    private boolean isFileExist(String cellType) {
        if (PatchProxy.isSupport(new Object[]{cellType}, this, changeQuickRedirect, false, "826f790503166e6debe13cd5fac6ca6c", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cellType}, this, changeQuickRedirect, false, "826f790503166e6debe13cd5fac6ca6c", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        File file = new File(this.context.getFilesDir().getAbsolutePath() + "/offline/user." + cellType + ".bin");
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the offline directory and an empty file when they are missing, so callers always get
     * a File. Failures of mkdir or createNewFile are ignored or only printed.
     */
    private File getBinFile(String cellType) {
        if (PatchProxy.isSupport(new Object[]{cellType}, this, changeQuickRedirect, false, "e846d7daea54742599bad6654aeb03b9", 4611686018427387904L, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{cellType}, this, changeQuickRedirect, false, "e846d7daea54742599bad6654aeb03b9", new Class[]{String.class}, File.class);
        }
        File file = new File(this.context.getFilesDir(), "offline");
        if (!file.exists()) {
            file.mkdir();
        }
        File binFile = new File(file, "user." + cellType + ".bin");
        if (!binFile.exists()) {
            try {
                binFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return binFile;
    }

    /**
     * Reads the first and last 4 bytes; for a 12-byte file these are bytes 0–3 and 8–11. A file
     * shorter than 4 bytes gives a negative seek position, which throws, is logged, and leaves the
     * result false.
     */
    private boolean checkFileComplete(String cellType) {
        if (PatchProxy.isSupport(new Object[]{cellType}, this, changeQuickRedirect, false, "3f088789155c877b3cc7c290911f044e", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cellType}, this, changeQuickRedirect, false, "3f088789155c877b3cc7c290911f044e", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean complete = false;
        File binFile = getBinFile(cellType);
        if (!(binFile == null || !binFile.exists())) {
            byte[] headBytes = new byte[4];
            byte[] tailBytes = new byte[4];
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(binFile, "r");
                randomAccessFile.read(headBytes, 0, 4);
                randomAccessFile.seek(binFile.length() - 4);
                randomAccessFile.readFully(tailBytes);
                // A complete file starts with CHECK_HEAD_RESULT and ends with Integer.MAX_VALUE
                complete = CHECK_HEAD_RESULT == LocationUtils.getIntFrom4Ba(headBytes) && Integer.MAX_VALUE == LocationUtils.getIntFrom4Ba(tailBytes);
            } catch (Throwable throwable) {
                LogUtils.d("OfflineUserDataDownloader " + "checkFileComplete exception: " + throwable.getMessage() + "file name: " + binFile.getName());
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return complete;
    }
}
