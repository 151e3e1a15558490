/*
 * Static string and file helpers with no shared state: comma joining, underscore key building,
 * depth-first deletion, reading a file's first line, and two writers. writeAtomically routes
 * content through a ".temp" sibling via writeContent and then renames it onto the target, while
 * writeToFile overwrites an already existing file in place and swallows every error.
 */
package com.sankuai.android.favorite.rx.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * 以逗号拼接字符串
     */
    public static String join(String[] content) {
        StringBuilder sb = new StringBuilder();

        if (content != null && content.length != 0) {
            for (String s : content) {
                sb.append(s);
                sb.append(",");
            }

            // Each element is followed by a comma, so the last one is cut off: {"a","b"} builds
            // "a,b," and returns "a,b".
            return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }

        // Reached only for a null or empty array, where the builder is still empty and "" is
        // returned.
        return sb.toString();
    }

    /**
     * Children are deleted before their directory because File.delete does not remove a non-empty
     * directory; the results of the deletes are not checked.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                // 空目录，无子文件需要删除
            } else {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        if (file != null)
            file.delete();
    }


    public static String buildKey(String resourceDir, String[] specifiedIDs) {
        StringBuilder sb = new StringBuilder();
        sb.append(resourceDir).append("_");
        for(String id : specifiedIDs) {
            sb.append(id).append("_");
        }
        // Drops the trailing underscore: ("res", {"1","2"}) gives "res_1_2", and an empty array
        // gives "res".
        return sb.substring(0, sb.length() - 1);
    }

    public static String readFirstLine(File file) {
        String res = null;
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                // Stays null when the file is missing, unreadable or has no lines.
                res = reader.readLine();
            } catch (Exception e) {
                // ignore
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return res;
    }

    public static void writeAtomically(File dst, String content) throws Exception {
        if (dst == null) {
            return;
        }
        File tempFile = new File(dst.getAbsolutePath() + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // Creating the temp file first means that empty content still produces an empty target
        // after the rename, since writeContent writes nothing then.
        tempFile.createNewFile();
        writeContent(tempFile, content);
        // The rename replaces dst directly; dst is deleted only if that first rename fails, and an
        // exception is thrown if the rename still fails, leaving the content in the temp file.
        if (!tempFile.renameTo(dst)) {
            dst.delete();
            if (!tempFile.renameTo(dst)) {
                throw new IOException("rename failed: " + dst.getAbsolutePath());
            }
        }
    }

    private static void writeContent(File file, String content) throws IOException {
        // Null or empty content leaves the file at zero length.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        try {
            bw.write(content);
            bw.flush();
        } finally {
            bw.close();
        }
    }

    public static void writeToFile(File file,String content){
        FileWriter fw = null;
        BufferedWriter bw = null;

        // The file must already exist; null or empty content leaves it untouched, so an empty file
        // stays empty.
        if(file == null || !file.exists() || TextUtils.isEmpty(content)){
            return;
        }

        try {
            // FileWriter truncates the existing file before the new content is written.
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
            fw.flush();
        } catch (Exception e) {
        }finally {
            try {
                if(bw != null){
                    bw.close();
                }
                if(fw != null){
                    fw.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
