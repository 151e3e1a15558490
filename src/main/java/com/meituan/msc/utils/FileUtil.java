package com.meituan.msc.utils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the files of a mini-program's packages.
 */
public class FileUtil {

    /**
     * The text of the file at the path (a page's style sheet, its page named for the log); null
     * when the path is empty, the file is not there or can't be read.
     */
    public static String readFileContent(String filePath, String pagePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        DioFile file = new DioFile(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(DioFileReader.readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ReporterLogger.error("FileUtil", e, "readFileContent", pagePath);
            return null;
        }
    }
}
