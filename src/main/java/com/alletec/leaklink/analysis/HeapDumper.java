package com.alletec.leaklink.analysis;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p/>
 * 监控到内存使用率超过阈值时调用，非轮询使用
 */
public class HeapDumper {

    public static HeapDumper instance = new HeapDumper();
    public boolean dumping = false;
    public boolean analyzing = false;

    public static final String PROCESS_SUFFIX = ":probe";
    public static final String DUMP_DIR = "/.probe";

    private HeapDumper() {
    }

    public static String getProcessName(int pid) {
        String cmdlinePath = "/proc/" + pid + "/cmdline";
        if (!fileExists(cmdlinePath)) {
            return "";
        }
        try {
            StringBuilder cmdline = readFile(cmdlinePath, "UTF-8");
            if (cmdline != null) {
                return cmdline.toString().split("\u0000")[0];
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return "";
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder("");
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file), charsetName);
            reader = new BufferedReader(is);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
            return fileContent;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public void triggerAnalysis(Context context, float dumpThresholdMb, String resultAction) {
        if (isAnalyzing()) return;
        setAnalyzing(true);
        File heapAnalyzeFile = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + DUMP_DIR);
            if (!file.exists()) {
                file.mkdir();
            }

            heapAnalyzeFile = new File(file.getPath() + dumpPath(resultAction));
            if (!heapAnalyzeFile.exists()) {
                setAnalyzing(false);
                return;
            }

            HeapAnalyzerService.startAnalysis(context, heapAnalyzeFile, dumpThresholdMb, resultAction);
        } catch (Throwable ex) {
            setAnalyzing(false);
            Log.w("HeapDumper", "start analysis failed", ex);
        }
    }

    public void deleteDump(String resultAction) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + DUMP_DIR);
            if (!file.exists()) {
                file.mkdir();
            }

            File heapDumpFile = new File(file.getPath() + dumpPath(resultAction));
            heapDumpFile.delete();
        } catch (Throwable ex) {
        }
    }

    public boolean hasDump(String resultAction) {
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory().getPath() + DUMP_DIR);
        } catch (Exception ex) {
            return false;
        }
        if (!file.exists()) {
            file.mkdir();
        }

        File heapDumpFile = new File(file.getPath() + dumpPath(resultAction));
        boolean isExist = heapDumpFile.exists();
        return isExist;
    }

    public void dumpHeap(String resultAction) {
        if (dumping) return;
        if (hasDump(resultAction)) {
            return;
        }
        dumping = true;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + DUMP_DIR);
            if (!file.exists()) {
                file.mkdir();
            }

            Runtime.getRuntime().gc();
            Debug.dumpHprofData(file.getPath() + dumpPath(resultAction));
            dumping = false;
        } catch (Exception ex) {
            dumping = false;
            ex.getMessage();
        }
    }

    public void dumpAndAnalyze(Context context, float dumpThresholdMb, String resultAction) {
        dumpHeap(resultAction);
        triggerAnalysis(context, dumpThresholdMb, resultAction);
    }

    public static HeapDumper getInstance() {
        return instance;
    }

    public static boolean isProbeProcess() {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);
        return processName.contains(PROCESS_SUFFIX);
    }

    public boolean isAnalyzing() {
        return analyzing;
    }

    public final String FILE_PREFIX = "/.probe_";
    public final String FILE_SUFFIX = ".hprof";

    public final String dumpPath(String resultAction) {
        return FILE_PREFIX + resultAction + FILE_SUFFIX;
    }

    public void setAnalyzing(boolean b) {
        analyzing = b;
    }
}
