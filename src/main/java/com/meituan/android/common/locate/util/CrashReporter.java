/*
 * Captures throwables, stores their processed stack text and uploads it periodically, all on one
 * background HandlerThread. init builds the singleton once and posts an upload message 30 seconds
 * later; each upload pass then reposts itself. report turns a throwable into stack text and posts
 * a store message, which the worker runs through a chain of nodes and hands to the file store. An
 * upload pass reads each stored file as a table of content to count, builds one JSON body per
 * entry, gzips it and sends it, deleting the file after any success. Because storing and uploading
 * share one looper, they never run at the same time.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.mtbf.impl.ChainNode;
import com.meituan.android.common.locate.mtbf.impl.ClockProxy;
import com.meituan.android.common.locate.mtbf.impl.CommonPaddingNode;
import com.meituan.android.common.locate.mtbf.impl.ContentFilterNode;
import com.meituan.android.common.locate.mtbf.impl.FmtPaddingNode;
import com.meituan.android.common.locate.mtbf.impl.MtLocPaddingNode;
import com.meituan.android.common.locate.mtbf.impl.OkHttpUploadStrategy;
import com.meituan.android.common.locate.mtbf.impl.RestrictTraceLength;
import com.meituan.android.common.locate.mtbf.impl.RetrofitUploadStrategy;
import com.meituan.android.common.locate.mtbf.impl.StoredCIPFile;
import com.meituan.android.common.locate.mtbf.impl.StoredContext;
import com.meituan.android.common.locate.mtbf.impl.SystemInfoPaddingNode;
import com.meituan.android.common.locate.mtbf.impl.UploadContext;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

// Collects crash stacks, stores them and uploads them periodically
public class CrashReporter {

    public static final String TAG = "LocCrashReporter>";
    public static final String BASEURL = "https://crash-report.example/locate/v2/sdk/error";
    public static final int CRASH_VERSION = 1;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so a new upload pass runs 30 minutes after the previous one
     * finishes.
     */
    public static final int UPLOAD_INTERVAL = 30 * 60 * 1000;//Upload crash stack periodically
    /**
     * 30,000 ms: the first upload pass runs 30 seconds after init.
     */
    public static final int UPLOAD_DELAY = 30 * 1000;
    public static final int EVENT_UPLOAD_CRASH = 0x10;
    public static final int EVENT_STORE_CRASH = 0x8;
    public static final String KEY_CRASH_FMT = "fmt";
    public static final String KEY_CRASH_TRACE = "trace";
    public static final String KEY_FILE_NAME = "filename";

    //Limit the length of every stack to 5000
    public static final int MAX_CRASH_STR_LENGTH = 5000;

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance.
     */
    public volatile static CrashReporter sInstance;

    public OkHttpClient mHttpClient;

    public HandlerThread mDaemonWorker;

    public HandlerWorker mWorker;

    public StoredCIPFile mStoredDevice;

    public SharedPreferences mCrashPrefs;//Not recommend putting String with large body

    /**
     * Empty until the UUID callback delivers a non-empty value; entries uploaded before then carry
     * an empty string.
     */
    public volatile static String sUUID = "";

    public CrashReporter(OkHttpClient client) {
        try {
            Context context = ContextProvider.getContext();
            // If the context is missing, mCrashPrefs stays null, and report and scheduleUpload
            // then treat the reporter as disabled.
            if (context != null && context.getApplicationContext() != null) mCrashPrefs = ConfigCenter.getSharePreference();
            mHttpClient = client;
            mDaemonWorker = new HandlerThread(TAG);
            mDaemonWorker.start();
            mWorker = new HandlerWorker(mDaemonWorker.getLooper());
            mStoredDevice = new StoredCIPFile(mCrashPrefs);
        } catch (Throwable ignore) {
            // Any setup failure nulls the preferences, which disables reporting the same way.
            mCrashPrefs = null;
            LogUtils.d("CrashReporter init failed");
        }
        try {
            // The UUID arrives asynchronously; the listener only overwrites sUUID with non-empty
            // values.
            GetUUID.getInstance().getUUID(ContextProvider.getContext(), new UUIDListener() {
                @Override
                public void notify(Context context, String uuid) {
                    try {
                        if (!TextUtils.isEmpty(uuid)) {
                            sUUID = uuid;
                        }
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                }
            });
        } catch (Throwable inner) {
            LogUtils.log(inner);
        }
    }

    public static void init(OkHttpClient client) {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter(client);
                }
            }
        }
        // Runs on every init call, not only the first, and each call posts its own delayed upload
        // message.
        scheduleUpload();
    }

    private void quit() {
        // Quitting the thread drops any store or upload messages still pending.
        if (mDaemonWorker != null) mDaemonWorker.quit();
        mDaemonWorker = null;
        mWorker = null;
        mStoredDevice = null;
        mHttpClient = null;
    }

    public static void release() {
        if (sInstance != null) {
            sInstance.quit();
            // Cleared after quit, so a later init builds a fresh instance with a new thread.
            sInstance = null;
        }
    }

    public static void report(Throwable e) {
        if (e == null) return;
        report(e, null, false);
    }

    public static void report(Throwable e, boolean fmt) {
        if (e == null) return;
        report(e, null, fmt);
    }

    private static void report(@NonNull Throwable e, @Nullable String file, boolean fmtState) {
        try {
            if (sInstance == null || sInstance.mCrashPrefs == null) {
                LogUtils.d(TAG + "Failed to report crash");
                return;
            }
            Throwable cause = e.getCause();
            // Names the stored entry after the cause when there is one: a RuntimeException
            // wrapping an IOException is filed under "java.io.IOException".
            String fileName = cause != null ? cause.getClass().getName() : e.getClass().getName();
            // Only the stack string is built on the caller's thread; processing and storage happen
            // on the worker.
            sInstance.storedCrash(Log.getStackTraceString(e), fmtState, fileName);
        } catch (Throwable inner) {
            LogUtils.log(CrashReporter.class, inner);
        }
    }

    //Upload the crash stack string if possible
    private static void scheduleUpload() {
        try {
            if (sInstance != null && sInstance.mCrashPrefs != null) {
                sInstance.mWorker.sendEmptyMessageDelayed(EVENT_UPLOAD_CRASH, UPLOAD_DELAY);
            }
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }
    }

    private void storedCrash(String trace, boolean fmt, String fileName) {
        try {
            Bundle b = new Bundle();
            b.putString(KEY_CRASH_TRACE, trace);
            b.putBoolean(KEY_CRASH_FMT, fmt);
            b.putString(KEY_FILE_NAME, fileName);
            // Travels as a Bundle to HandlerWorker, which passes it to storedHandling.
            Message m = mWorker.obtainMessage(EVENT_STORE_CRASH);
            m.setData(b);
            m.sendToTarget();
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    private void storedHandling(Bundle b) {
        if (b == null) return;

        try {
            String trace = b.getString(KEY_CRASH_TRACE);
            boolean fmt = b.getBoolean(KEY_CRASH_FMT);
            String fileName = b.getString(KEY_FILE_NAME);
            ChainNode<StringBuilder> node = new ChainNode<>();
            node.append(new MtLocPaddingNode());
            // The format node is added only when the caller asked for it through report(e, true).
            if (fmt) {
                node.append(new FmtPaddingNode());
            }
            node.append(new ContentFilterNode());
            // The length limit of 5000 is appended last, after the padding and filter nodes.
            node.append(new RestrictTraceLength(MAX_CRASH_STR_LENGTH));
            StringBuilder head = new StringBuilder(trace);
            node.execute(head);

            StoredContext stored = new StoredContext(fileName, head);
            // Storage goes through the singleton's file store, the same object as this instance's
            // while the singleton is live.
            stored.insertStrategy(sInstance.mStoredDevice);
            stored.doStrategy();
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }
    }

    private void uploadCrash() {
        if (mStoredDevice.isAvailable()) {
            File root = mStoredDevice.getRootDir();
            File[] children = root.listFiles();
            for (int i = 0; i < children.length; ++i) {
                File next = children[i];
                Hashtable<String, Integer> table = mStoredDevice.read(next);
                // Files that cannot be read as a table are deleted and not retried.
                if (table == null || next == null) {
                    LogUtils.d(TAG + (next != null ? next.getName() : "file") + " is invalid");
                    if (next != null) next.delete();
                } else {
                    int times = 0;//number of successful uploads from this file
                    // The timestamp is read from preferences under the file's name and falls back
                    // to the current time when none is saved.
                    long timeStamp = mCrashPrefs.getLong(next.getName(), ClockProxy.currentTimeMillis());
                    Enumeration<String> items = table.keys();
                    while (items.hasMoreElements()) {
                        String content = items.nextElement();
                        int num = table.get(content);
                        JSONObject json = new JSONObject();
                        ChainNode<JSONObject> node = new ChainNode<>();
                        node.append(new CommonPaddingNode());
                        node.append(new SystemInfoPaddingNode(CRASH_VERSION, content, num, timeStamp, sUUID));
                        node.execute(json);
                        String serverStr = json.toString();
                        // Each entry is sent on its own; a failed entry does not stop the loop.
                        if (uploadSync(serverStr)) {
                            LogUtils.d(TAG + timeStamp + ",completed its upload of (" + serverStr + ") from " + next.getName());
                            times += 1;
                        }
                    }
                    // One success is enough to delete the whole file: with three entries and one
                    // accepted upload, the file and all three entries are removed.
                    if (times > 0 && next != null) {
                        LogUtils.d(TAG + next.getName() + " is deleted");
                        next.delete();
                    }
                }
            }
        }
    }

    private boolean uploadSync(String body) {
        // Builds a default client when none was supplied, for example when init received null.
        if (mHttpClient == null) {
            try {
                mHttpClient = new OkHttpClient();
            } catch (Throwable e) {
                LogUtils.log(CrashReporter.class, e);
            }
        }
        byte[] zb;
        try {
            // Gzips the UTF-8 bytes; any failure here returns false, so the entry counts as not
            // uploaded.
            zb = ReporterUtils.gz(body.getBytes("UTF8"));
            LogUtils.d(TAG + body);
        } catch (Throwable e) {
            LogUtils.d("CrashReporter json or gzip generate exception");
            return false;
        }

        UploadContext<byte[]> upload = new UploadContext<>(zb, mCrashPrefs);
        RetrofitNetworkRequester requester = RetrofitNetworkRequester.getInstance();
        try {
            // The Retrofit requester is preferred; the OkHttp client with BASEURL is used only
            // when no requester instance exists.
            if (requester != null) {
                upload.insertStrategy(new RetrofitUploadStrategy(requester));
            } else {
                if (mHttpClient == null) return false;
                upload.insertStrategy(new OkHttpUploadStrategy(mHttpClient, BASEURL));
            }
            // The strategy's boolean result is the success flag that uploadCrash counts.
            return upload.doStrategy();
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }

    }

    /**
     * Runs on mDaemonWorker's looper, so every store and upload task is serialized on that one
     * thread.
     */
    class HandlerWorker extends Handler {

        public HandlerWorker(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case EVENT_STORE_CRASH:
                    storedHandling(msg.getData());
                    break;
                case EVENT_UPLOAD_CRASH:
                    // Catching here guarantees the reschedule below runs even when a pass throws,
                    // keeping the periodic loop alive.
                    try {
                        uploadCrash();
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                    // The delay counts from the end of this pass, so passes are spaced 30 minutes
                    // apart rather than fixed to a clock.
                    sendEmptyMessageDelayed(EVENT_UPLOAD_CRASH, UPLOAD_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    }
}
