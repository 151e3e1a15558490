/*
 * Collects log lines from any thread into a shared pending list and hands batches to a pool task
 * that appends them to a timestamp-named file in the log directory. writeLog formats each line
 * and, once init has opened a writer through setLogPath, drains the list through dealCacheLog when
 * more than 25 lines have piled up or a second has passed since the last flush. The pool task runs
 * writeLogs, which writes under writeLock, flushes at most once a second, and on such a flush
 * rotates to a new file at 3 MB and then prunes old files. With encryption enabled, each new file
 * starts with a one-character plain/encrypted flag and writeLine frames each record with an
 * encoded length and a terminator. Most methods first ask PatchProxy.isSupport whether the call is
 * redirected and, if so, run PatchProxy.accessDispatch instead of their body.
 */
package com.sankuai.xm.log;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Buffers log lines in memory and writes them to "<logPath>/<yyyy-MM-dd-HH-mm-ss>-sdk-v2.txt" on a
 * pool thread. The file rotates after reaching 3 MB, and at most 5 such files are kept.
 */
public class SDKLogWriter implements ISDKLogWriter {
    /**
     * Passed to PatchProxy.isSupport by each guarded method to decide whether that call is
     * dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Capacity of the BufferedWriter; writeLine flushes encrypted output on its own once 32768
     * characters, half this size, have been written.
     */
    public static final int BUFFER_SIZE = 65536;
    public static final long FLUSH_INTERVAL_MILLIS = 1000;
    public static final int MAX_BACKUP_FILES = 5;
    /**
     * writeLog applies this threshold as the literal 25 to the count of lines added since the last
     * drain.
     */
    public static final int MAX_PENDING_LOGS = 25;
    /**
     * Upper bound on drain tasks counted in runnableCount; beyond it writeLog discards the pending
     * lines instead of scheduling another task.
     */
    public static final int MAX_RUNNABLE_COUNT = 200;
    /**
     * Shared by every instance; init sets its time zone, so names made before init use the default
     * zone. The fixed-width pattern makes names sort by name in time order, which deleteFiles
     * relies on.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    public String logPath;
    public File logFile;
    public BufferedWriter writer;
    /**
     * Read without a lock on caller threads in writeLog, hence volatile; set by setLogPath even
     * when no writer is opened.
     */
    public volatile boolean initialized = false;
    /**
     * Guarded by its own monitor; filled by writeLog and emptied by dealCacheLog or by the
     * overflow branch.
     */
    public final ArrayList<String> pendingLogs = new ArrayList();
    /**
     * Milliseconds of SystemClock.elapsedRealtime at the last timed flush; starts at 0, so the
     * first check is due as soon as the device has been up for a second.
     */
    public long lastFlushTime = 0;
    public boolean encryptEnabled = false; // 是否需要加密日志
    /**
     * Set from the flag character of the current file; encryptor.encrypt receives it for every
     * record.
     */
    public boolean usePlainText = true; //当前使用的日志文本
    /**
     * Characters of encrypted records written since the last flush; reset by writeLine's own flush
     * and by the timed flush in writeLogs.
     */
    public int bytesWritten = 0;
    /**
     * Guards the writer field and every write, flush and close on it, so the pool task and
     * writeAndFlush never interleave inside one record.
     */
    public final Object writeLock = new Object();

    /**
     * Compared with the file length in whole mebibytes, not bytes.
     */
    public static final int MAX_FILE_SIZE_MB = 3;

    // 批量写入
    public AtomicInteger pendingCount = new AtomicInteger(0);

    // 加密日志
    public LogEncryptor  encryptor = LogEncryptor.getInstance();

    public SDKLogWriter() {
    }

    public final String getLogPath() {
        return this.logPath;
    }

    /**
     * Opens the writer for this directory, resuming the most recently modified log file if one
     * exists, else starting a file named for the current time. An empty path only marks the writer
     * initialized, so later batches reach writeLogs with a null writer and are dropped there.
     */
    public final void setLogPath(String logPath) {
        Object[] objArr = {logPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c8eb1b72c2cae31efe07e75f61cd8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c8eb1b72c2cae31efe07e75f61cd8fa");
        } else if (TextUtils.isEmpty(logPath)) {
            this.initialized = true;
        } else {
            this.logPath = logPath;
            File logPathFile = new File(this.logPath);
            if (!logPathFile.exists()) {
                logPathFile.mkdirs();
            }
            // Resuming the latest file keeps appending across restarts instead of creating a new
            // file each time.
            String logFileName = findLatestLogFile();
            StringBuilder sb = new StringBuilder();
            sb.append("setLogPath logFileName：");
            sb.append(logFileName);
            if (TextUtils.isEmpty(logFileName)) {
                logFileName = createLogFileName(System.currentTimeMillis());
            }
            // Must run before initialized is set, because writeLog begins scheduling drains as
            // soon as the flag is true.
            createWriter(buildFilePath(this.logPath, logFileName));
            this.initialized = true;
        }
    }

    @Override
    public final void init(String logPath, Context ctx) {
        Object[] objArr = {logPath, ctx};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4280e393e6d47647947dc1637c3516a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4280e393e6d47647947dc1637c3516a1");
            return;
        }
        // Set before setLogPath so that the first file name is already formatted in this zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Done before setLogPath because createWriter may read the encryption key through
        // writeFlag or readFlagFromFile.
        LogEncryptor.init(ctx);
        setLogPath(logPath);
    }

    @Override // com.sankuai.xm.log.ISDKLogWriter
    public final void writeLog(String time, String tag, String message) {
        Object[] objArr = {time, tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "502ece4716c4d4af234c3b6d8cb0db5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "502ece4716c4d4af234c3b6d8cb0db5f");
            return;
        }
        // One entry per call, in the form "time tag message" ending with a newline, e.g. time
        // "t1", tag "A", message "hi" gives "t1 A hi\n".
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        sb.append(' ');
        sb.append(tag);
        sb.append(' ');
        sb.append(message);
        sb.append('\n');
        // Lines are queued even before initialization; they are not counted in pendingCount then,
        // and they go out with the first drain after setLogPath finishes.
        synchronized (this.pendingLogs) {
            this.pendingLogs.add(sb.toString());
        }

        // pendingCount is incremented only here, so for example the 26th line since the last drain
        // triggers a drain even inside the one-second interval.
        if (this.initialized) {
            // few pending logs: wait until the flush interval has passed
            if (pendingCount.incrementAndGet() <= 25 && !isFlushDue()) {
                return;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            // Each increment here is balanced by one decrement: in the overflow branch, in
            // dealCacheLog's empty case, or in the pool task's finally block.
            if(this.runnableCount.incrementAndGet() > MAX_RUNNABLE_COUNT){
                synchronized (pendingLogs) {
                    StringBuilder log = new StringBuilder();
                    log.append("writeLogToFile::over max limit:MAX_RUNNABLE_COUNT");
                    log.append(" thread:").append(String.valueOf(Thread.currentThread().getId()));
                    runnableCount.decrementAndGet();
                    pendingCount.getAndSet(0);
                    // Over the task limit, every pending line is discarded and the counters are
                    // reset, so the queue cannot grow while tasks are backed up.
                    pendingLogs.clear();
                }
            }else{
                dealCacheLog(currentTimeMillis);
            }
        }
    }

    /**
     * Moves all pending lines into a private list under the pendingLogs lock and schedules one
     * pool task that writes them with writeLogs. currentTimeMillis is carried along so a rotation
     * triggered by this batch names the new file after the time the batch was taken.
     */
    private void dealCacheLog(long currentTimeMillis){
        Object[] objArr = {Long.valueOf(currentTimeMillis)};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62ba5760a898a4110e03499f124f2ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62ba5760a898a4110e03499f124f2ff8");
            return;
        }

        final List<String> list = new ArrayList<>();
        synchronized (this.pendingLogs) {
            // Reset together with the snapshot, so the 25-line count restarts from this drain.
            pendingCount.getAndSet(0);
            // Another drain may have emptied the list first; the counter taken by the caller is
            // released here because no task will run.
            if (this.pendingLogs.isEmpty()) {
                StringBuilder log = new StringBuilder();
                log.append("dealCacheLog::list is empty");
                log.append(" thread:").append(String.valueOf(Thread.currentThread().getId()));
                runnableCount.decrementAndGet();
                return;
            }
            list.addAll(this.pendingLogs);
            this.pendingLogs.clear();
        }
        // Delay 0 asks the scheduler to run the task as soon as it can; lines are written in the
        // order they were queued within the batch.
        JarvisThreadScheduler.getInstance().schedule(21, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    SDKLogWriter.this.writeLogs(list, currentTimeMillis);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block releases the task's slot even when writeLogs throws, so a
                    // failing disk does not leave runnableCount stuck above the limit.
                    if(getRunnableCount(SDKLogWriter.this) != null){
                        getRunnableCount(SDKLogWriter.this).decrementAndGet();
                    }
                }
            }
        }, 0L);
    }

    private    String createLogFileName(long timestamp) {
        Object[] objArr = {Long.valueOf(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14777c51e437cd82e6c2c06114ace68e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14777c51e437cd82e6c2c06114ace68e");
        }
        // Formatting to seconds means two rotations within the same second produce the same name,
        // and createWriter then appends to the existing file.
        String dateStr = DATE_FORMAT.format(Long.valueOf(timestamp));
        return dateStr + "-sdk-v2.txt";
    }

    private String buildFilePath(String logPath, String fileName) {
        Object[] objArr = {logPath, fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d9642f8b8af3eab7eb440355246342f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d9642f8b8af3eab7eb440355246342f");
        }
        // Adds a separator only when missing, e.g. "/logs" and "a.txt" give "/logs/a.txt", while
        // "/logs/" gives the same result.
        return (logPath.endsWith(File.separator) ? new StringBuilder().append(logPath) : new StringBuilder().append(logPath).append(File.separator)).append(fileName).toString();
    }

    /**
     * Returns the name, not the path, of the newest current-format file, or null when the
     * directory is missing, unreadable or holds none.
     */
    private String findLatestLogFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1ba4b883a102cf5aa91ee75eaca69f9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1ba4b883a102cf5aa91ee75eaca69f9");
        }
        File dir = new File(this.logPath);
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        File latest = null;
        for (File file : files) {
            String name = file.getName();
            // Only names ending in "-sdk-v2.txt" and starting with a digit count, so older-format
            // files are never resumed; ties on modification time keep the first file listed.
            if (!TextUtils.isEmpty(name) && name.endsWith("-sdk-v2.txt") && Character.isDigit(name.charAt(0)) && (latest == null || file.lastModified() > latest.lastModified())) {
                latest = file;
            }
        }
        if (latest != null) {
            return latest.getName();
        }
        return null;
    }

    /**
     * Runs on the pool thread. Each message takes writeLock separately, so writeAndFlush can slip
     * in between messages of a batch but never inside one.
     */
    public final void writeLogs(List<String> list, long currentTimeMillis) throws IOException {
        Object[] objArr = {list, Long.valueOf(currentTimeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad124b5391d8b3bbab9f12875c07315d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad124b5391d8b3bbab9f12875c07315d");
            return;
        }
        for (String msg : list) {
            synchronized (this.writeLock) {
                if (this.writer != null) {
                    writeLine(this.writer, msg);
                }
            }
        }
        // Flushing, and the size check that depends on it, happens at most once per
        // FLUSH_INTERVAL_MILLIS; lines written sooner stay in the 64 KB buffer until a later batch
        // or writeAndFlush.
        long nowMs = SystemClock.elapsedRealtime();
        if (nowMs - this.lastFlushTime >= FLUSH_INTERVAL_MILLIS) {
            synchronized (this.writeLock) {
                if (this.writer != null) {
                    this.writer.flush();
                    this.bytesWritten = 0;
                }
            }

            // Also read by isFlushDue on caller threads, which is how writeLog learns that a drain
            // is due.
            this.lastFlushTime = nowMs;
            // Shifting by 20 counts whole mebibytes, e.g. 3,145,728 bytes gives 3 and rotates,
            // while 3,145,727 gives 2 and does not. The check follows the flush so the length on
            // disk includes this batch.
            if (this.logFile != null && this.logFile.length() >>> 20  >= MAX_FILE_SIZE_MB) {
                rotateLogFile(currentTimeMillis);
                deleteOldBakFiles();
            }
        }
    }

    /**
     * Flushes and closes the current file, then opens one named after the given time; createWriter
     * also handles the encryption flag of the new file.
     */
    public void rotateLogFile(long currentTimeMillis) {
        Object[] objArr = {Long.valueOf(currentTimeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78a49d71000020a9afb01d9ffc568fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78a49d71000020a9afb01d9ffc568fc1");
            return;
        }
        closeWriter();
        String logFileName = createLogFileName(currentTimeMillis);
        createWriter(buildFilePath(this.logPath, logFileName));
    }

    /**
     * Points logFile at the path, creating the file if needed, and wraps an appending FileWriter.
     * If opening fails, writer keeps its previous value, so callers that replace a file must close
     * the old writer first, as rotateLogFile does.
     */
    private void createWriter(String logFilePath) {
        Object[] objArr = {logFilePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72300d7824c3e8e616027438c4ca5f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72300d7824c3e8e616027438c4ca5f65");
            return;
        }
        StringBuilder logInfo = new StringBuilder();
        logInfo.append("createWriter logFilePath：");
        logInfo.append(logFilePath);
        boolean created = false;
        this.logFile = new File(logFilePath);
        if (!this.logFile.exists()) {
            try {
                this.logFile.createNewFile();
                created = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Append mode keeps existing content when a file is resumed by setLogPath or reused by a
        // same-second rotation.
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(this.logFile, true);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (fileWriter != null) {
            synchronized (this.writeLock) {
                this.writer = new BufferedWriter(fileWriter, BUFFER_SIZE);
            }
        }
        // Only a newly created file gets a flag; for an existing file the first character already
        // there is trusted.
        if (this.encryptEnabled) {
            if (created) {
                writeFlag();
            } else {
                readFlagFromFile();
            }
        }
    }

    /**
     * 旧版本日志文件：
     * 1. 不是以 -sdk-v2.txt 结尾
     * 2. 结尾为 txt 的文件
     * 3. 配合当前 sdk 格式是以 - 分割的 6 段或者 6 段以上
     */
    private List<File> filterOldLogFiles(File[] files) {
        Object[] objArr = {files};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d16d9a8a2fb1b9ff4a0527f98f80a5b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d16d9a8a2fb1b9ff4a0527f98f80a5b");
        }
        List<File> oldFiles = new ArrayList<>();
        if (files == null || files.length <= 0) {
            return oldFiles;
        }
        try {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // Matches older-format names by counting dash-separated pieces before the first
                // '.', e.g. "a-b-c-d-e-f.txt" has six and is selected, while "a-b.txt" is kept.
                if (!TextUtils.isEmpty(name) && !name.endsWith("-sdk-v2.txt") && name.endsWith(".txt") && name.substring(0, name.indexOf(46)).split("-").length >= 6) {
                    oldFiles.add(files[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFiles;
    }

    /**
     * Deletes every older-format log file in the directory; the current-format file being written
     * never matches because of its "-sdk-v2.txt" suffix.
     */
    private void deleteOldFiles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5d87ce784b99849ec3a0800189606d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5d87ce784b99849ec3a0800189606d0");
            return;
        }
        File dir = new File(this.logPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            List<File> oldFiles = filterOldLogFiles(files);
            if (oldFiles != null && oldFiles.size() > 0) {
                for (File file : oldFiles) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("deleteOldFiles 准备删除老版本file：");
                    sb.append(file.getName());
                    file.delete();
                }
            }
        }
    }

    /**
     * Called after a rotation: removes older-format files, then keeps only the five current-format
     * files with the greatest names. Because the file just opened has the newest timestamp name,
     * it is always among those kept.
     */
    public void deleteOldBakFiles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70c209475acb020830994777eb7e6ed2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70c209475acb020830994777eb7e6ed2");
            return;
        }
        deleteOldFiles();
        File dir = new File(this.logPath);
        if (!dir.exists()) {
            return;
        }

        File[] bakfiles = dir.listFiles();
        if (bakfiles == null || bakfiles.length == 0) {
            return;
        }
        List<File> dealFiles = new ArrayList<>();
        for (File file : bakfiles) {
            if (file.getName().endsWith("-sdk-v2.txt")) {
                dealFiles.add(file);
            }
        }
        // Five or fewer current-format files need no pruning, and nothing is sorted or deleted.
        if (dealFiles.size() <= 5) {
            return;
        }
        File[] bakfiles1 = new File[dealFiles.size()];
        for (int i = 0; i < bakfiles1.length; i++) {
            bakfiles1[i] = dealFiles.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append("deleteOldBakFiles 删除前file：");
            sb.append(bakfiles1[i].getName());
        }
        deleteFiles(bakfiles1, 5);
    }

    /**
     * Sorts the files by name, newest first, and deletes every entry from index maxBak on.
     */
    private void deleteFiles(File[] files, final int maxBak) {
        Object[] objArr = {files, 5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17b6a59a7f1e99263562e6549bc96746", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17b6a59a7f1e99263562e6549bc96746");
            return;
        }
        // newest names first, so everything after the first maxBak entries is deleted
        Arrays.sort(files, new Comparator<File>() {
            public final int compareByNameDesc(File file, File file2) {
                return file2.getName().compareTo(file.getName());
            }

            @Override
            public final int compare(File file, File file2) {
                return file2.getName().compareTo(file.getName());
            }
        });
        // For example, with seven files and maxBak 5, indices 5 and 6, the two oldest names, are
        // deleted.
        for (int i = maxBak; i < files.length; i++) {
            File file = files[i];
            StringBuilder sb = new StringBuilder();
            sb.append("deleteOldFiles 准备删除file：");
            sb.append(file.getName());
            file.delete();
        }
    }

    /**
     * Writes one text synchronously under writeLock and flushes at once, bypassing the pending
     * list and the one-second interval; it does nothing before a writer exists.
     */
    @Override
    public final void writeAndFlush(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd14f6303962aa369330b342a93f63c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd14f6303962aa369330b342a93f63c3");
            return;
        }
        try {
            synchronized (this.writeLock) {
                if (this.writer != null) {
                    writeLine(this.writer, text);
                    this.writer.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes before closing so the buffered tail reaches the file; the closed writer stays in the
     * field until createWriter replaces it.
     */
    private void closeWriter() {
        try {
            synchronized (this.writeLock) {
                if (this.writer != null) {
                    this.writer.flush();
                    this.writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "1" when no encryption key is available and "0" otherwise, and sets usePlainText to
     * match, so records written into this file agree with its flag.
     */
    private void writeFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "505e79ce967a8c19a80bc4e9aa5888b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "505e79ce967a8c19a80bc4e9aa5888b9");
            return;
        }
        if (this.logFile == null) {
            return;
        }
        try {
            synchronized (this.writeLock) {
                if (this.writer != null) {
                    // An empty key means records go out as plain text, and the file is marked
                    // plain.
                    boolean isPlainTextSuite = TextUtils.isEmpty(LogEncryptor.getEncryptKey());
                    this.usePlainText = isPlainTextSuite;
                    this.writer.write(isPlainTextSuite ? "1" : "0");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first character of an existing file to restore usePlainText: "1" or an empty file
     * means plain, any other character means encrypted.
     */
    private void readFlagFromFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8643e72098547fd5b8ff1b504251e7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8643e72098547fd5b8ff1b504251e7c");
            return;
        }
        if (this.logFile == null) {
            return;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(this.logFile));
            char[] buff = new char[1];
            // Reads through a new reader, so the result comes from the file on disk only and not
            // from characters still buffered in the writer.
            if (bufferedReader.read(buff, 0, 1) > 0) {
                this.usePlainText = new String(buff).equalsIgnoreCase("1");
            } else {
                this.usePlainText = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e2) {
            }
        }

        // An encrypted file cannot be continued without a key, so a new file is started;
        // createWriter then gives that new file a plain flag.
        if (!this.usePlainText && TextUtils.isEmpty(LogEncryptor.getEncryptKey())) {
            rotateLogFile(System.currentTimeMillis());
        }
    }

    /**
     * With encryption off, writes the text as is. With encryption on, writes the encoded length,
     * the encrypted text and the terminator "x-={" as one record, skipping it if encryption yields
     * an empty string. Empty input writes nothing.
     */
    public void writeLine(BufferedWriter writer, String text) throws IOException {
        Object[] objArr = {writer, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4042f9e8910e0adf7912eb7032305aed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4042f9e8910e0adf7912eb7032305aed");
        } else if (writer != null && !TextUtils.isEmpty(text)) {
            if (this.encryptEnabled) {
                String encrypted = this.encryptor.encrypt(text, this.usePlainText);
                if (!TextUtils.isEmpty(encrypted)) {
                    // The length prefix lets a reader find where each record ends; the terminator
                    // follows each record.
                    String record = LogEncryptor.encodeLength(encrypted.length()) + encrypted + "x-={";
                    writer.write(record);
                    this.bytesWritten += record.length();
                    // Counts only encrypted output, so plain-text lines are flushed only by the
                    // timed flush or writeAndFlush.
                    if (this.bytesWritten >= 32768) {
                        writer.flush();
                        this.bytesWritten = 0;
                    }
                }
            } else {
                writer.write(text);
            }
        }
    }

    /**
     * Same one-second test as in writeLogs, evaluated on the caller thread to decide whether a
     * small batch may be drained early.
     */
    private boolean isFlushDue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d3b6e57b70a007f60128b5915a37ce2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d3b6e57b70a007f60128b5915a37ce2")).booleanValue();
        }
        long now = SystemClock.elapsedRealtime();
        return now - this.lastFlushTime >= FLUSH_INTERVAL_MILLIS;
    }

    /**
     * Applies to files opened afterwards: createWriter checks it only when a file is opened, while
     * writeLine checks it for every record.
     */
    public final void setEncryptEnabled(boolean b) {
        this.encryptEnabled = b;
    }

    @Override
    public final boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }

    /**
     * Number of drain tasks scheduled and not yet finished, compared against MAX_RUNNABLE_COUNT in
     * writeLog.
     */
    public AtomicInteger runnableCount = new AtomicInteger(0);

    // 获取并发写入计数
    public static AtomicInteger getRunnableCount(SDKLogWriter instance) {
        // Used from inside the anonymous task so it can decrement the counter of its enclosing
        // writer.
        return instance.runnableCount;
    }
}
