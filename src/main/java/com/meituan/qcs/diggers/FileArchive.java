package com.meituan.qcs.diggers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.diggers.log.DiggersLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The events on disk: one file a day in the archive folder, one JSON line an event. Tells the
 * service's listener whether each event was written.
 */
final class FileArchive implements ArchivePersist, ArchiveManager, TimestampTrigger.SampleSource {

    private static final String TAG = FileArchive.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final RemoteDiggers owner;
    private final File dir;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Writer writer;
    private String writerDay;

    FileArchive(RemoteDiggers owner, Context context, String dirPath) {
        this.owner = owner;
        this.dir = new File(dirPath);
    }

    @Override
    public synchronized void persist(Event2 event) {
        try {
            String day = dayFormat.format(new Date(event.timestamp));
            if (writer == null || !day.equals(writerDay)) {
                release();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                writer = new OutputStreamWriter(new FileOutputStream(new File(dir, day + ".log"), true), UTF_8);
                writerDay = day;
            }
            writer.write(toJson(event).toString());
            writer.write('\n');
            writer.flush();
            owner.notifyLogFlushed(event.eventId);
        } catch (IOException | JSONException e) {
            DiggersLog.error(TAG, "write error:", e);
            owner.notifyLogError(event.eventId, String.valueOf(e.getMessage()));
        }
    }

    static JSONObject toJson(Event2 event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventId", event.eventId);
        json.put("category", event.category);
        json.put("type", event.type);
        json.put("sessionId", event.sessionId);
        json.put("runtimeId", event.runtimeId);
        json.put("timestamp", event.timestamp);
        json.put("important", event.important);
        if (event.environmentLog != null) {
            json.put("environment", new JSONObject(event.environmentLog.mEnvironment));
        }
        return json;
    }

    @Override
    public synchronized void release() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            writerDay = null;
        }
    }

    /**
     * The archive files, newest first.
     */
    List<File> files() {
        File[] files = dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return b.getName().compareTo(a.getName());
            }
        });
        return list;
    }

    @Override
    public synchronized void uploadNow(long startTime, long endTime, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(target), UTF_8)) {
            List<File> files = files();
            Collections.reverse(files);
            for (File file : files) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        try {
                            long time = new JSONObject(line).optLong("timestamp", -1);
                            if (time >= startTime && time <= endTime) {
                                out.write(line);
                                out.write('\n');
                            }
                        } catch (JSONException e) {
                            DiggersLog.error(TAG, "bad line in", file, e);
                        }
                    }
                }
            }
        } catch (IOException e) {
            DiggersLog.error(TAG, "upload error:", e);
        }
    }

    @Override
    public synchronized void clearFile(int retainN, float sizeRatio) {
        List<File> files = files();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        long budget = (long) (total * sizeRatio);
        long kept = 0;
        int count = 0;
        for (File file : files) {
            if (count < retainN && kept + file.length() <= budget) {
                kept += file.length();
                count++;
            } else {
                if (writerDay != null && file.getName().equals(writerDay + ".log")) {
                    release();
                }
                file.delete();
            }
        }
    }

    @Override
    public void onSample(int topic, @NonNull Map<String, Object> map) {
        long bytes = 0;
        List<File> files = files();
        for (File file : files) {
            bytes += file.length();
        }
        map.put("archiveFiles", files.size());
        map.put("archiveBytes", bytes);
    }
}
