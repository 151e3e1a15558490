/*
 * Packs files that lie under one base directory into a single archive stream, written as a header
 * block followed by each file's bytes in the order of the files array. writeHeader first renders
 * every per-file header into a memory buffer, so it can put the block's byte size and the file
 * count before it, each XORed with a fixed mask. Each per-file header holds the flag bits, the
 * file length and a path relative to the directory. The options entry for a file decides whether
 * its path and its data are XOR-coded with a fixed byte.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ByteUtils;
import com.meituan.dio.utils.XorCodec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class FilePacker {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int BUFFER_SIZE = 1024 * 8;

    public static final boolean VERBOSE = false;

    /**
     * Flags used for every file when the constructor gets no flags array.
     */
    public static final ChunkFlags DEFAULT_OPTIONS = new ChunkFlags(true, false);


    // 基础目录，所有的子文件都允许在此之内
    public File directory;

    // 要打包的文件
    public File[] files;

    // 每一个文件的
    // 特性
    public ChunkFlags[] options;

    /**
     * Rejects a null directory or files array, a flags array whose length differs from files, and
     * a directory that does not exist; the files themselves are not checked here, so a file
     * outside the directory only fails later in relativePath.
     */
    public FilePacker(File dir, File[] files, ChunkFlags[] flags) throws IOException {
        // When a patch is registered for this method id, the call goes to it and the body below is
        // skipped; the same guard opens the other methods and constructors.
        if (PatchProxy.isSupport(new Object[]{dir, files, flags}, this, changeQuickRedirect, 4026182)) {
            PatchProxy.accessDispatch(new Object[]{dir, files, flags}, this, changeQuickRedirect, 4026182);
            return;
        }
        Objects.requireNonNull(dir, "directory \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        Objects.requireNonNull(files, "files \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        if (flags != null && flags.length != files.length) {
            throw new IllegalStateException("flags \u548c files \u957f\u5ea6\u4e0d\u4e00\u81f4");
        }
        if (!dir.exists()) {
            throw new FileNotFoundException("\u6307\u5b9a\u7684\u6253\u5305\u76ee\u5f55\u4e0d\u5b58\u5728");
        }
        this.directory = dir;
        this.files = files;
        this.options = flags;
    }

    /**
     * Without flags, every file is packed with DEFAULT_OPTIONS.
     */
    public FilePacker(File dir, File[] files) throws IOException {
        this(dir, files, null);
        if (PatchProxy.isSupport(new Object[]{dir, files}, this, changeQuickRedirect, 10103081)) {
            PatchProxy.accessDispatch(new Object[]{dir, files}, this, changeQuickRedirect, 10103081);
        }
    }

    public final String relativePath(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 5359325)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 5359325);
        }
        // Both paths are made canonical first, so symbolic links and ".." segments are resolved
        // before the prefix comparison below.
        String originPath = file.getCanonicalPath();
        String dirPath = this.directory.getCanonicalPath();
        // The file must lie below the directory path, at a separator boundary, or an
        // IllegalArgumentException is thrown.
        int dirPathPosition = originPath.indexOf(dirPath);
        if (dirPathPosition != 0 || (originPath.length() > dirPath.length()
                && !dirPath.endsWith(File.separator)
                && originPath.charAt(dirPath.length()) != File.separatorChar)) {
            throw new IllegalArgumentException(String.format("\u6587\u4ef6 %s \u4e0d\u5728\u76ee\u5f55 %s \u5185", file, this.directory));
        }
        dirPathPosition += dirPath.length();

        String sub;
        if (originPath.charAt(dirPathPosition) == File.separatorChar) {
            sub = originPath.substring(dirPathPosition + 1);
        } else {
            sub = originPath.substring(dirPathPosition);
        }
        // When Chunk.NON_UNIX_SEPARATOR is set, platform separators are turned into '/' so stored
        // paths take one form.
        if (Chunk.NON_UNIX_SEPARATOR) {
            return sub.replace(File.separatorChar, '/');
        } else {
            return sub;
        }
    }

    public void writeToFile(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 11895011)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 11895011);
            return;
        }
        Objects.requireNonNull(file, "outputFile \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        // Refuses to overwrite an existing file; try-with-resources closes the stream even if
        // writing fails midway.
        if (file.exists()) {
            throw new IOException("\u76ee\u6807\u6587\u4ef6\u5df2\u5b58\u5728");
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            writeArchive(fos);
        }
    }

    public void writeArchive(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, 14916922)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, 14916922);
            return;
        }
        writeHeader(out);
        writeFiles(out);
    }

    public final void writeHeader(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, 12776243)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, 12776243);
            return;
        }
        out.write(ByteUtils.toBytes(-1624407522, false));
        out.write(ByteUtils.toBytes(-517418248, false));

        // Headers are built in memory first because their total byte size has to be written before
        // them.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeFileHeaders(bos);
        // The header size and the file count are XORed with the same mask that every header field
        // uses.
        out.write(ByteUtils.toBytes(bos.size() ^ 0xe128d2f9, false));
        out.write(ByteUtils.toBytes(files.length ^ 0xe128d2f9, false));
        out.write(bos.toByteArray());
    }

    public final void writeFileHeaders(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, 14535013)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, 14535013);
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // options[i] belongs to files[i]; the constructor ensured both arrays have the same
            // length.
            ChunkFlags flags = options == null ? DEFAULT_OPTIONS : options[i];
            writeFileHeader(file, out, flags);
        }

    }

    public final void writeFileHeader(File file, OutputStream out, ChunkFlags flags) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, out, flags}, this, changeQuickRedirect, 6033622)) {
            PatchProxy.accessDispatch(new Object[]{file, out, flags}, this, changeQuickRedirect, 6033622);
            return;
        }
        // Field order per file is flag bits, file length, path length, then path bytes; each
        // number is XORed with the shared mask.
        out.write(ByteUtils.toBytes(flags.getBits() ^ 0xe128d2f9, false));

        //uint_32 file length
        out.write(ByteUtils.toBytes((int) file.length() ^ 0xe128d2f9, false));

        //uint_32 relative path length
        //string relative path

        byte[] p = relativePath(file).getBytes(StandardCharsets.UTF_8);
        // The length written is the UTF-8 byte count of the path, not its character count, so it
        // matches the bytes that follow.
        out.write(ByteUtils.toBytes(p.length ^ 0xe128d2f9, false));
        // flagOne selects XOR coding of the path with the same fixed byte that marks each data
        // block.
        if (flags.flagOne) {
            out.write(XorCodec.xor(p, (byte) -85));
        } else {
            out.write(p);
        }
    }

    public final void writeFiles(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, 6235845)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, 6235845);
            return;
        }
        // Uses the same order as writeFileHeaders, so the nth data block belongs to the nth
        // header; data blocks carry no path of their own.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            ChunkFlags flags = options == null ? DEFAULT_OPTIONS : options[i];
            writeFileData(file, out, flags);
        }
    }

    public final void writeFileData(File file, OutputStream out, ChunkFlags flags) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, out, flags}, this, changeQuickRedirect, 7344382)) {
            PatchProxy.accessDispatch(new Object[]{file, out, flags}, this, changeQuickRedirect, 7344382);
            return;
        }
        // One fixed marker byte comes before each file's data.
        out.write(new byte[]{-85});
        boolean chunkCode = flags.flagTwo;

        try (FileInputStream fis = new FileInputStream(file)) {
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The buffered wrapper is flushed but never closed, so the caller's stream stays open
            // for the next file.
            BufferedOutputStream bout = new BufferedOutputStream(out);
            int read;
            byte[] bytes = new byte[BUFFER_SIZE];
            while ((read = bis.read(bytes)) != -1) {
                // With flagTwo set, only the first read bytes of the buffer are XOR-coded before
                // they are written.
                if (chunkCode) {
                    bytes = XorCodec.xorRange(bytes, 0, read, (byte) -85);
                }
                bout.write(bytes, 0, read);
            }
            // Needed because bout is dropped after this file; without it up to BUFFER_SIZE
            // trailing bytes could stay in its buffer and never reach out.
            bout.flush();
        }

    }

}
