package com.meituan.dio.easy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file, plain or inside a dio archive; here a plain file of the file system.
 */
public class DioFile {
    public final File file;

    public DioFile(String path) {
        this.file = new File(path);
    }

    public DioFile(String parent, String child) {
        this.file = new File(parent, child);
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Whether it is a file that can be read.
     */
    public boolean d() {
        return file.isFile() && file.canRead();
    }

    /**
     * Opens the file for reading.
     */
    public InputStream C() throws IOException {
        return new FileInputStream(file);
    }

    public InputStream openInputStream() throws IOException {
        return C();
    }

    public String getPath() {
        return file.getPath();
    }
}
