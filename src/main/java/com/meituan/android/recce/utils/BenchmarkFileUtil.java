/*
 * Benchmark file helpers whose methods have no effect as shown. getBenchmarkDir returns null,
 * saveUriToFile returns false, and the write, delete and zip methods return without touching their
 * arguments. Callers must therefore handle a null directory and a failed save.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class BenchmarkFileUtil {

  public static final String TAG = "BenchmarkFileUtil";

  public static File getBenchmarkDir() {
    return null;
  }

  @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
  public static void writeTextFile(String text, String fileName) throws IOException {}
  public static void deleteRecursively(File rootFile) {}
  public static void zipDirectoryEntries(
          File zipPackageFile, ZipOutputStream zipOut, String prefix)
          throws IOException {}

  @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
  public static void zipFileEntry(File file, ZipOutputStream zipOut, String prefix)
          throws IOException {}
  public static boolean saveUriToFile(Context context, String fileName, Uri fileUri) {
    return false;
  }
}
