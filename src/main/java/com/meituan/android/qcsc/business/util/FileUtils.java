/*
 * Static helpers for local file work: checking, creating, moving, deleting and emptying paths;
 * writing text plainly or gzip-compressed; reading text from files, streams, app assets and raw
 * resources; formatting byte counts; and resolving storage locations through CIPStorageCenter
 * under the "qcsc" module. Every public method first asks PatchProxy.isSupport about itself and,
 * when it answers yes, returns what PatchProxy.accessDispatch yields without running its own body.
 * Failures are mostly reported to ErrorLogger.Instance with the class and method signature,
 * printed, and turned into false or null instead of being thrown. readAssetsFile and readRawFile
 * share readStream, and getPhotoFile builds on isExternalStorageMounted and getExternalPublicDir.
 * No instance state is kept, and the class holds only static members.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.zip.GZIPOutputStream;

public final class FileUtils {
    /**
     * Holds the same "qcsc" text that the storage lookups below pass as a literal; those methods
     * do not read this field.
     */
    public static final String moduleName = "qcsc";
    /**
     * Passed to each PatchProxy call together with that method's own numeric id; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns whether the path exists. A SecurityException, or any other exception such as the
     * NullPointerException that new File throws for a null path, is reported and becomes false.
     */
    public static boolean isFileExist(String filePath) {
        // When the guard answers yes, the boxed arguments go to accessDispatch and its Boolean
        // result is unboxed and returned; the same guard pattern opens every method below, with
        // void methods returning right after the dispatch.
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, 261424)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, 261424)).booleanValue();
        }
        try {
            File f = new File(filePath);
            return f.exists();
        } catch (SecurityException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.isFileExist(java.lang.String)");
            e.printStackTrace();
        } catch (Exception e2) {
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.isFileExist(java.lang.String)");
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when a directory is already present; otherwise returns the result of mkdirs,
     * which also creates missing parents and gives false when nothing was created, for example
     * when a plain file already occupies the path.
     */
    public static boolean createFolder(String folderPath) {
        if (PatchProxy.isSupport(new Object[]{folderPath}, null, changeQuickRedirect, 749023)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{folderPath}, null, changeQuickRedirect, 749023)).booleanValue();
        }
        try {
            File folder = new File(folderPath);
            // A missing path and a path that exists but is not a directory both lead to mkdirs;
            // only an existing directory skips it.
            if (!folder.exists() || !folder.isDirectory()) {
                return folder.mkdirs();
            }
            return true;
        } catch (SecurityException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.createFolder(java.lang.String)");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the parent directories of a file path, not the file itself, and ignores the mkdirs
     * result. The path must have a parent component, because getParentFile returns null for a bare
     * name such as "a.txt".
     */
    public static void createFileFolder(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, 5604141)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, 5604141);
            return;
        }
        File file = null;
        try {
            file = new File(fileName);
            file.getParentFile().mkdirs();
        } catch (SecurityException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.createFileFolder(java.lang.String)");
            e.printStackTrace();
        }
    }

    /**
     * The result is whatever File.renameTo reports, so no data is copied; a missing source returns
     * false without attempting the rename. Whether a rename across storage volumes succeeds is up
     * to the platform.
     */
    public static boolean moveFile(String srcFileName, String destFileName) {
        if (PatchProxy.isSupport(new Object[]{srcFileName, destFileName}, null, changeQuickRedirect, 4087136)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcFileName, destFileName}, null, changeQuickRedirect, 4087136)).booleanValue();
        }
        try {
            File srcFile = new File(srcFileName);
            File destFile = new File(destFileName);
            if (srcFile.exists()) {
                return srcFile.renameTo(destFile);
            }
            return false;
        } catch (SecurityException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.moveFile(java.lang.String,java.lang.String)");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns File.delete's result, which is false for a missing path or a non-empty directory;
     * cleanDirectory can empty such a directory first.
     */
    public static boolean deleteFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, 3388055)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, 3388055)).booleanValue();
        }
        try {
            return new File(fileName).delete();
        } catch (SecurityException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.deleteFile(java.lang.String)");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes everything inside a directory depth-first but keeps the directory itself, since
     * File.delete refuses a directory that still has entries and each child directory is therefore
     * emptied before its own delete.
     */
    public static void cleanDirectory(String dirName) {
        if (PatchProxy.isSupport(new Object[]{dirName}, null, changeQuickRedirect, 5980409)) {
            PatchProxy.accessDispatch(new Object[]{dirName}, null, changeQuickRedirect, 5980409);
            return;
        } else if (TextUtils.isEmpty(dirName)) {
            QcscLogger.error("FileUtils", "Empty Directory!");
        }
        try {
            // listFiles returns null when the path is not a readable directory, and iterating that
            // null throws a NullPointerException, which the RuntimeException handler reports, so a
            // missing directory ends up only logged.
            for (File file : new File(dirName).listFiles()) {
                if (file.isDirectory()) {
                    // The recursive call empties the child first so the delete on the next line
                    // can remove it; a failed delete is ignored and the loop moves on to the next
                    // entry.
                    cleanDirectory(file.getPath());
                }
                file.delete();
            }
        } catch (RuntimeException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.cleanDirectory(java.lang.String)");
            e.printStackTrace();
        }
    }

    /**
     * Writes text to the file, truncating or appending per isAppend, and returns true once the
     * FileWriter has been created and the write has succeeded; a failure in the final flush or
     * close is reported but still returns true. FileWriter encodes with the platform default
     * charset.
     */
    public static boolean writeFile(File f, String fileContent, boolean isAppend) {
        // The boolean is boxed as a Byte, 1 for append and 0 for overwrite, because PatchProxy
        // takes an Object array.
        if (PatchProxy.isSupport(new Object[]{f, fileContent, new Byte(isAppend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1059075)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{f, fileContent, new Byte(isAppend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1059075)).booleanValue();
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(f, isAppend);
            fw.write(fileContent);
        } catch (Exception e2) {
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.io.File,java.lang.String,boolean)");
            e2.printStackTrace();
            // fw is null here only if the FileWriter constructor itself failed, for example when
            // the parent directory is missing; otherwise the partly written data is flushed and
            // the writer closed before false is returned.
            if (fw != null) {
                try {
                    // The inner finally makes close run even when flush throws, so the file handle
                    // is still released.
                    try {
                        fw.flush();
                    } finally {
                        fw.close();
                    }
                } catch (IOException e3) {
                    ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.io.File,java.lang.String,boolean)");
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            // Throwables that are not Exceptions, such as Errors, still get the writer flushed and
            // closed, and are then rethrown unchanged.
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e4) {
                    ErrorLogger.Instance.report(e4, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.io.File,java.lang.String,boolean)");
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only after a successful write: flush first, then close in a finally so it runs
        // even if flush fails.
        try {
            try {
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.io.File,java.lang.String,boolean)");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compresses the text with gzip into destFile and returns true when the write succeeds.
     * Because the FileOutputStream is opened with append false, any existing content is replaced.
     * The bytes come from getBytes with the platform default charset.
     */
    public static boolean writeGzipFile(Context context, String destFile, String fileContent) {
        if (PatchProxy.isSupport(new Object[]{context, destFile, fileContent}, null, changeQuickRedirect, 5192537)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, destFile, fileContent}, null, changeQuickRedirect, 5192537)).booleanValue();
        }
        GZIPOutputStream gzip = null;
        File f = new File(destFile);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(f, false);
            // The buffered layer sits between the gzip and file streams, so compressed output
            // reaches the file in larger chunks; closing the gzip stream also closes both layers
            // beneath it.
            gzip = new GZIPOutputStream(new BufferedOutputStream(fileOutputStream));
            gzip.write(fileContent.getBytes());
        } catch (Exception e2) {
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeGzipFile(android.content.Context,java.lang.String,java.lang.String)");
            e2.printStackTrace();
            // If the streams opened but the write failed, finish writes out whatever was
            // compressed plus the gzip trailer, and close releases the file before false is
            // returned.
            if (gzip != null) {
                try {
                    gzip.finish();
                    gzip.close();
                } catch (IOException e3) {
                    ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeGzipFile(android.content.Context,java.lang.String,java.lang.String)");
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            // Non-Exception throwables finish and close the stream the same way and are then
            // rethrown.
            if (gzip != null) {
                try {
                    gzip.finish();
                    gzip.close();
                } catch (IOException e32) {
                    ErrorLogger.Instance.report(e32, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeGzipFile(android.content.Context,java.lang.String,java.lang.String)");
                    e32.printStackTrace();
                }
            }
            throw th;
        }
        // finish writes the remaining compressed data and the gzip trailer, and close then
        // releases the buffered and file streams; a failure here is reported, yet true is still
        // returned.
        try {
            gzip.finish();
            gzip.close();
        } catch (IOException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeGzipFile(android.content.Context,java.lang.String,java.lang.String)");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same flow as the File overload, but FileWriter opens the path string directly; append and
     * return rules are identical, including true after a failed final close.
     */
    public static boolean writeFile(String fileName, String fileContent, boolean isAppend) {
        if (PatchProxy.isSupport(new Object[]{fileName, fileContent, new Byte(isAppend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16293099)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, fileContent, new Byte(isAppend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16293099)).booleanValue();
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileName, isAppend);
            fw.write(fileContent);
        } catch (Exception e2) {
            // This handler reports the failed open or write without printing its stack trace, then
            // closes whatever was opened and returns false.
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.lang.String,java.lang.String,boolean)");
            if (fw != null) {
                try {
                    try {
                        fw.flush();
                    } finally {
                        fw.close();
                    }
                } catch (IOException e3) {
                    ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.lang.String,java.lang.String,boolean)");
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e4) {
                    ErrorLogger.Instance.report(e4, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.lang.String,java.lang.String,boolean)");
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        // Success path: flush, then close in a finally, with an IOException only reported.
        try {
            try {
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.writeFile(java.lang.String,java.lang.String,boolean)");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads a text file line by line and returns it with '\n' after every line, so "a\r\nb" with
     * no final newline comes back as "a\nb\n" and line endings are normalized. An empty file gives
     * "", and a file that cannot be opened or read gives null.
     */
    public static String readFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, 11646432)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, 11646432);
        }
        String fileContent = null;
        BufferedReader br = null;
        FileReader fileReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            fileReader = new FileReader(fileName);
            br = new BufferedReader(fileReader);
            // readLine strips the line terminator and returns null only at end of stream, which
            // ends the loop.
            while (true) {
                String temp = br.readLine();
                if (temp == null) {
                    break;
                }
                sb.append(temp).append('\n');
            }
            fileContent = sb.toString();
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.lang.String)");
            e.printStackTrace();
            // fileContent is set only after the loop completes, so any failure returns null once
            // the readers are closed.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e32) {
                ErrorLogger.Instance.report(e32, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.lang.String)");
                e32.printStackTrace();
            }
            return fileContent;
        } catch (Throwable th) {
            try {
                // On a non-Exception throwable both readers are closed and the throwable is
                // rethrown.
                if (fileReader != null) {
                    fileReader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e5) {
                ErrorLogger.Instance.report(e5, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.lang.String)");
                e5.printStackTrace();
            }
            throw th;
        }
        // Success path: both readers are closed, and an IOException here is reported while the
        // text already built is still returned.
        try {
            fileReader.close();
            br.close();
        } catch (IOException e3) {
            ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.lang.String)");
            e3.printStackTrace();
        }
        return fileContent;
    }

    /**
     * Same reading and closing flow as readFile(String), including null on failure, but lines are
     * joined with no separator, so a file holding "a\nb\n" comes back as "ab".
     */
    public static String readFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 14381771)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 14381771);
        }
        String fileContent = null;
        BufferedReader br = null;
        FileReader fileReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            while (true) {
                String temp = br.readLine();
                if (temp == null) {
                    break;
                }
                // No '\n' is appended, unlike in readFile(String), so line boundaries cannot be
                // recovered from the result.
                sb.append(temp);
            }
            fileContent = sb.toString();
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.io.File)");
            e.printStackTrace();
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e32) {
                ErrorLogger.Instance.report(e32, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.io.File)");
                e32.printStackTrace();
            }
            return fileContent;
        } catch (Throwable th) {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e5) {
                ErrorLogger.Instance.report(e5, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.io.File)");
                e5.printStackTrace();
            }
            throw th;
        }
        try {
            fileReader.close();
            br.close();
        } catch (IOException e3) {
            ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readFile(java.io.File)");
            e3.printStackTrace();
        }
        return fileContent;
    }

    /**
     * Divides by 1024 once or twice to pick Byte, KB or MB. For example, 1536 becomes 1 and "1KB",
     * 5,242,880 becomes 5 and "5MB", and 3,000,000,000 becomes 2,929,687 and then 2861, printed
     * "2,861MB".
     */
    public static String formatFileSize(long fileS) {
        if (PatchProxy.isSupport(new Object[]{new Long(fileS)}, null, changeQuickRedirect, 12185676)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(fileS)}, null, changeQuickRedirect, 12185676);
        }
        // sizes are truncated to whole units, at most MB
        String unit;
        // Values below 1024 keep the Byte unit, and negative inputs land here too, so -5 gives
        // "-5Byte".
        if (fileS >= 1024L) {
            fileS /= 1024L;
            if (fileS >= 1024L) {
                fileS /= 1024L;
                unit = "MB";
            } else {
                unit = "KB";
            }
        } else {
            unit = "Byte";
        }
        // A default DecimalFormat uses the default locale's symbols, and grouping by three inserts
        // separators, so 1023 prints as "1,023Byte" in an English locale.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingSize(3);
        return df.format(fileS) + unit;
    }

    /**
     * Copies src to dst through FileChannel.transferTo, creating or truncating dst. Returns false
     * if either file cannot be opened or the transfer throws, and true otherwise, even if closing
     * then fails.
     */
    public static boolean copyFile(String src, String dst) {
        if (PatchProxy.isSupport(new Object[]{src, dst}, null, changeQuickRedirect, 8201765)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{src, dst}, null, changeQuickRedirect, 8201765)).booleanValue();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            inChannel = fis.getChannel();
            outChannel = fos.getChannel();
            // The whole source length from offset 0 is requested in one transferTo call, and its
            // return value is not read.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (FileNotFoundException ex) {
            // Covers a missing src or a dst that cannot be opened; if src opened but dst failed,
            // fis is non-null and is closed here before false is returned.
            ErrorLogger.Instance.report(ex, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
            ex.printStackTrace();
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex2) {
                ErrorLogger.Instance.report(ex2, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
                ex2.printStackTrace();
            }
            return false;
        } catch (Exception ex) {
            // Other Exceptions, such as an IOException from size or transferTo, take the same
            // close-then-false path.
            ErrorLogger.Instance.report(ex, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
            ex.printStackTrace();
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex2) {
                ErrorLogger.Instance.report(ex2, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
                ex2.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            try {
                // Non-Exception throwables close whatever was opened, in the same order, and are
                // then rethrown.
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex2) {
                ErrorLogger.Instance.report(ex2, "com.meituan.android.qcsc.business.util.FileUtils",
                        "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
                ex2.printStackTrace();
            }
            throw th;
        }
        // Success path: channels are closed before the streams they came from, and a failure while
        // closing is only reported.
        try {
            inChannel.close();
            if (outChannel != null) {
                outChannel.close();
            }
            fis.close();
            fos.close();
        } catch (IOException ex22) {
            ErrorLogger.Instance.report(ex22, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.copyFile(java.lang.String,java.lang.String)");
            ex22.printStackTrace();
        }
        return true;
    }

    /**
     * Reads as many bytes as available() reports at call time, in a single read call, and decodes
     * them as UTF-8; a stream with nothing available yields "". IOExceptions reach the caller,
     * since this method catches nothing.
     */
    public static String readStream(InputStream stream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stream}, null, changeQuickRedirect, 12326307)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stream}, null, changeQuickRedirect, 12326307);
        }
        byte[] buffer = new byte[stream.available()];
        stream.read(buffer);
        return new String(buffer, "UTF-8");
    }

    /**
     * Opens an entry from the app's assets by path and returns its UTF-8 text through readStream,
     * or null when opening or reading fails. The stream is closed on each path, and a close
     * failure after a good read is reported while the text is still returned.
     */
    public static String readAssetsFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 7766326)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 7766326);
        }
        String text = null;
        InputStream fis = null;
        try {
            fis = context.getAssets().open(fileName);
            text = readStream(fis);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readAssetsFile(android.content.Context,java.lang.String)");
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // Failures from open or readStream leave text null, which is returned after the
            // stream, if opened, is closed.
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readAssetsFile(android.content.Context,java.lang.String)");
            e2.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                    ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readAssetsFile(android.content.Context,java.lang.String)");
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Non-Exception throwables still close the stream and are then rethrown.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e32) {
                    ErrorLogger.Instance.report(e32, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readAssetsFile(android.content.Context,java.lang.String)");
                    e32.printStackTrace();
                }
            }
            throw th;
        }
        return text;
    }

    /**
     * Same flow as readAssetsFile, but the int is a raw resource id passed to openRawResource; an
     * unknown id throws Resources.NotFoundException, which is caught as an Exception, so null is
     * returned.
     */
    public static String readRawFile(Context context, int fileName) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(fileName)}, null, changeQuickRedirect, 7132873)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(fileName)}, null, changeQuickRedirect, 7132873);
        }
        String text = null;
        InputStream fis = null;
        try {
            fis = context.getResources().openRawResource(fileName);
            text = readStream(fis);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readRawFile(android.content.Context,int)");
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // As in readAssetsFile, text stays null on failure and the stream is closed when it
            // was opened.
            ErrorLogger.Instance.report(e2, "com.meituan.android.qcsc.business.util.FileUtils",
                    "com.meituan.android.qcsc.business.util.FileUtils.readRawFile(android.content.Context,int)");
            e2.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                    ErrorLogger.Instance.report(e3, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readRawFile(android.content.Context,int)");
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e32) {
                    ErrorLogger.Instance.report(e32, "com.meituan.android.qcsc.business.util.FileUtils",
                            "com.meituan.android.qcsc.business.util.FileUtils.readRawFile(android.content.Context,int)");
                    e32.printStackTrace();
                }
            }
            throw th;
        }
        return text;
    }

    /**
     * Compares the storage state with the literal "mounted", the value of
     * Environment.MEDIA_MOUNTED, so a read-only mount reported as "mounted_ro" counts as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9152615)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9152615)).booleanValue();
        }
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Asks CIPStorageCenter for a file location in external storage under the "qcsc" module and
     * logs its absolute path at debug level before returning it.
     */
    public static File getExternalFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 12966303)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 12966303);
        }
        File file = CIPStorageCenter.requestExternalFilePath(context, "qcsc", fileName);
        QcscLogger.debug("fileUtils", "externalFile:" + file.getAbsolutePath());
        return file;
    }

    /**
     * Resolves through the same requestExternalFilePath call and module as getExternalFile, with
     * only the log text differing; getPhotoFile uses it as the base for its Pictures folder.
     */
    public static File getExternalPublicDir(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 11576256)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 11576256);
        }
        File file = CIPStorageCenter.requestExternalFilePath(context, "qcsc", fileName);
        QcscLogger.debug("fileUtils", "ExternalPublicDir:" + file.getAbsolutePath());
        return file;
    }

    /**
     * Uses requestFilePath instead of requestExternalFilePath, with the same "qcsc" module and a
     * debug log of the result.
     */
    public static File getFilePath(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 8586867)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 8586867);
        }
        File file = CIPStorageCenter.requestFilePath(context, "qcsc", fileName);
        QcscLogger.debug("fileUtils", "filePath:" + file.getAbsolutePath());
        return file;
    }

    /**
     * Returns a File for fileName inside a "photo" folder under the Pictures location resolved by
     * getExternalPublicDir, or null when external storage is not mounted or the folder cannot be
     * made. Only the folder is created; the returned file itself is not.
     */
    public static File getPhotoFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, 5932121)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, 5932121);
        } else if (!isExternalStorageMounted()) {
            return null;
        } else {
            // Environment.DIRECTORY_PICTURES is the name passed to the storage lookup, and "photo"
            // is then appended beneath the location it returns.
            File folder = new File(getExternalPublicDir(context, Environment.DIRECTORY_PICTURES), "photo");
            // exists short-circuits mkdirs, so mkdirs runs only when nothing is there yet; a false
            // from mkdirs means creation failed and null is returned.
            if (folder.exists() || folder.mkdirs()) {
                // Joins with File.separator, so fileName "a.jpg" gives a path ending in
                // photo/a.jpg under the resolved Pictures location.
                return new File(folder.getPath() + File.separator + fileName);
            }
            return null;
        }
    }
}
