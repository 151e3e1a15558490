package com.meituan.dio.easy;

import com.meituan.dio.Archive;
import com.meituan.dio.utils.ByteUtils;
import com.meituan.dio.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    public boolean isFile() {
        return file.isFile();
    }

    /** The entries of the folder; none when it is not a folder. */
    public DioFile[] listFiles() {
        String[] names = file.list();
        if (names == null) {
            return new DioFile[0];
        }
        DioFile[] files = new DioFile[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new DioFile(file.getPath(), names[i]);
        }
        return files;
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

    public String getName() {
        return file.getName();
    }

    /** The file of the file system that holds it. */
    public File getLocalFile() {
        return file;
    }

    /** The folder it is in, or null at the top. */
    public DioFile getParent() {
        String parent = file.getParent();
        return parent != null ? new DioFile(parent) : null;
    }

    public DioFile getAbsoluteFile() {
        return new DioFile(file.getAbsolutePath());
    }

    /**
     * Its content as UTF-8 text; null when it can't be read.
     */
    public String readAsString() {
        try {
            InputStream in = C();
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                StreamUtils.copy(in, out);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies its content into target.
     */
    public void i(File target) throws IOException {
        InputStream in = C();
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                StreamUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Whether the stream starts as a dio archive does (its two magic numbers); with close set the
     * stream is closed afterwards.
     */
    public static boolean isDioFile(InputStream in, boolean close) {
        if (in == null) {
            return false;
        }
        try {
            byte[] head = new byte[8];
            int read = 0;
            while (read < head.length) {
                int count = in.read(head, read, head.length - read);
                if (count < 0) {
                    return false;
                }
                read += count;
            }
            return ByteUtils.readIntAt(head, 0, false) == Archive.MAGIC_ONE
                    && ByteUtils.readIntAt(head, 4, false) == Archive.MAGIC_TWO;
        } catch (IOException e) {
            return false;
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
