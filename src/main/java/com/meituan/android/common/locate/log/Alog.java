package com.meituan.android.common.locate.log;

import android.content.Context;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The locate sdk's own log: one file a day under the app's files, a line per entry.
 */
public class Alog {
    public static final String DIR_NAME = "locate_alog";
    /** Set when the settings ask for the log files to be uploaded whatever the time since the last upload. */
    public static volatile boolean isUploadWithConfig = false;

    public static void w(String tag, String msg) {
        wRaw(tag, new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg);
    }

    public static synchronized void wRaw(String tag, String msg) {
        LogUtils.d(tag + " " + msg);
        Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, day + ".log"), true);
            writer.write(tag + "\t" + msg + "\n");
        } catch (Throwable t) {
            LogUtils.log(Alog.class, t);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
