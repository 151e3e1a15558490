/*
 * Keeps a JavaScript file, main.js, under the app's files directory and replaces it when a caller
 * supplies a new checksum. getInstance builds one shared manager, and its constructor sets the
 * static target directory. updateCoreJs compares the given digest with the one saved in
 * SharedPreferences and, if they differ, downloads the URL asynchronously with OkHttp. The
 * response is streamed to a temporary file, checked with getJSMd5 and renamed to main.js, and only
 * then is the new digest saved, so a failed or mismatched download leaves the old digest and a
 * later call tries again. Each method first offers its call to PatchProxy and skips its own body
 * when a replacement is reported.
 */
package com.dianping.picasso.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.dianping.util.Logger;
import com.dianping.util.Md5Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicassoCoreJSManager {
    /**
     * Relative folder name with a trailing separator, for example "picassoJs/", appended to the
     * files directory to form jsfile.
     */
    public static final String JS_PATH;
    /**
     * updateCoreJs reads and writes the same "mainJsMd5" key as a literal, so both spellings must
     * change together.
     */
    private static final String PRE_MD5_KEY = "mainJsMd5";
    private static final String PRE_TAG = "picassoJs";
    private static final String TEM_MAIN_FILE = "tem_main.js";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MAIN_FILE = "main.js";
    private static String fileDir;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile PicassoCoreJSManager instance;
    /**
     * Static and assigned in the constructor, so it is null until the first instance exists; the
     * download callback reads it directly.
     */
    private static String jsfile;
    public Context mContext;
    public OkHttpClient mOkHttpClient;
    public SharedPreferences preferences;
    public Request request;

    /**
     * Returns the first 16 characters of the file digest from Md5Util, or null when the digest is
     * empty, so an expected digest must be that 16-character prefix to match.
     */
    public String getJSMd5(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8af4ec6d04c99c94e5aec4eca51c326b", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8af4ec6d04c99c94e5aec4eca51c326b", new Class[]{String.class}, String.class);
        }
        String md5 = Md5Util.getFileMd5(str);
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        return md5.substring(0, 16);
    }

    static {
        // Whichever branch runs, JS_PATH is assigned exactly once, as a static final field
        // requires.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ed28a4b452f292a698ab9ca6e3981844", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ed28a4b452f292a698ab9ca6e3981844", new Class[0], Void.TYPE);
            JS_PATH = null;
        } else {
            JS_PATH = PRE_TAG + File.separator;
        }
    }

    /**
     * Builds the HTTP client, opens the "picassoJs" preferences in private mode and derives the
     * static paths from this context.
     */
    public PicassoCoreJSManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4cd6101c74b6dc53e64b49ecaa3dca16", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4cd6101c74b6dc53e64b49ecaa3dca16", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mOkHttpClient = new OkHttpClient();
        this.mContext = context;
        this.preferences = this.mContext.getSharedPreferences(PRE_TAG, 0);
        fileDir = context.getFilesDir() + File.separator;
        // With files directory /data/x/files, fileDir is "/data/x/files/" and jsfile is
        // "/data/x/files/picassoJs/".
        jsfile = fileDir + JS_PATH;
    }

    /**
     * Returns at once, with the download running on an OkHttp worker thread; url is fetched only
     * when newMd5 is non-empty and differs from the saved digest.
     */
    public void updateCoreJs(final String url, final String newMd5) {
        if (PatchProxy.isSupport(new Object[]{url, newMd5}, this, changeQuickRedirect, false, "4d8d05064bd7bbbe516e7f043e755df2", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, newMd5}, this, changeQuickRedirect, false, "4d8d05064bd7bbbe516e7f043e755df2", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        String string = this.preferences.getString("mainJsMd5", null);
        // The comparison ignores case, so "AB12" and "ab12" count as the same version and trigger
        // no download.
        if (TextUtils.isEmpty(newMd5) || newMd5.equalsIgnoreCase(string)) {
            return;
        }
        this.request = new Request.Builder().url(url).build();
        this.mOkHttpClient.newCall(this.request).enqueue(new Callback() { // from class: com.dianping.picasso.cache.PicassoCoreJSManager.1
            public static ChangeQuickRedirect changeQuickRedirect;

            // A network failure saves nothing, so the old digest stays and the next call with the
            // new digest downloads again.
            @Override
            public void onFailure(Call call, IOException iOException) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "3967f4d43cd7a8609807748af61f1dd1", 4611686018427387904L, new Class[]{Call.class, Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "3967f4d43cd7a8609807748af61f1dd1", new Class[]{Call.class, Response.class}, Void.TYPE);
                    return;
                }
                // Copies the body 2048 bytes at a time instead of loading it whole.
                byte[] buffer = new byte[2048];
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                File file = new File(PicassoCoreJSManager.jsfile);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The download goes to tem_main.js first so the current main.js is touched only
                // after the new bytes pass the digest check.
                String tempPath = PicassoCoreJSManager.jsfile + PicassoCoreJSManager.TEM_MAIN_FILE;
                try {
                    try {
                        inputStream = response.body().byteStream();
                        File tempFile = new File(tempPath);
                        fileOutputStream = new FileOutputStream(tempFile);
                        // read returns -1 at end of stream; each pass writes only the read count,
                        // so a short final chunk adds no stale bytes.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.flush();
                        Logger.log(getClass().getName(), "文件下载成功" + newMd5);
                        // Recomputes the digest of the written file; only a match moves it into
                        // place.
                        if (newMd5.equalsIgnoreCase(PicassoCoreJSManager.this.getJSMd5(tempPath))) {
                            if (tempFile.renameTo(new File(PicassoCoreJSManager.jsfile, PicassoCoreJSManager.MAIN_FILE))) {
                                // The digest is saved only after the rename succeeds, so the
                                // stored value always names a file that reached main.js.
                                PicassoCoreJSManager.this.preferences.edit().putString("mainJsMd5", newMd5).apply();
                                Logger.log(getClass().getName(), "文件更新成功" + newMd5);
                            } else {
                                Logger.log(getClass().getName(), "文件重命名失败" + newMd5);
                            }
                        } else {
                            Logger.log(getClass().getName(), "文件校验失败" + newMd5);
                        }
                        // After a successful rename nothing remains at the temporary path; after a
                        // mismatch or failed rename this removes the unverified download.
                        tempFile.delete();
                    } catch (Exception e) {
                        // An exception here skips the rename and the digest save, so the stored
                        // digest still reflects the previous file.
                        Logger.log(getClass().getName(), "文件下载失败" + newMd5);
                        e.printStackTrace();
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e3) {
                            }
                        }
                    }
                } finally {
                    // Runs on success and on failure, so both streams are closed before the
                    // callback returns.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e4) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e5) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the first call's context is used; later calls return the existing manager and ignore
     * their argument.
     */
    public static PicassoCoreJSManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "02f4dddce989ef7419aa934cea2e1a9b", 4611686018427387904L, new Class[]{Context.class}, PicassoCoreJSManager.class)) {
            return (PicassoCoreJSManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "02f4dddce989ef7419aa934cea2e1a9b", new Class[]{Context.class}, PicassoCoreJSManager.class);
        }
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads from each building one.
        if (instance == null) {
            synchronized (PicassoCoreJSManager.class) {
                if (instance == null) {
                    instance = new PicassoCoreJSManager(context);
                }
            }
        }
        return instance;
    }
}
