package com.meituan.dio.easy;

import com.meituan.dio.Archive;
import com.meituan.dio.Chunk;
import com.meituan.dio.ChunkFlags;
import com.meituan.dio.FilePacker;
import com.meituan.dio.utils.FileUtils;
import com.meituan.dio.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 文件打包接口的封装, 方便调用
 * 用于打包和解包 .dio 文件, 以及校验 .dio 文件中的数据与源文件是否一致
 *
 * 文件列表为 null 时, 返回的 .dio 文件路径为 null
 */
public final class DioFiles {
    /**
     * 校验 .dio 文件中每个条目与 baseDirectory 下对应文件的数据是否相等, 不相等时抛出 IOException
     *
     * @param dio           .dio 文件
     * @param baseDirectory 源文件所在的根目录
     * @throws IOException 读写异常或校验失败
     */
    public static void verify(File dio, File baseDirectory) throws IOException {
        // The archive is opened without being closed here, so its lifetime is left to the Archive
        // class.
        Archive resource = new Archive(dio);
        for (Chunk chunk : resource.getChunks()) {
            // Resolving through the guard rejects entry paths such as "../x" that would compare
            // against files outside baseDirectory.
            File file = resolveChunkFile(baseDirectory, chunk.getPath());
            try (InputStream inputStream = resource.openStream(chunk);
                 FileInputStream outputStream = new FileInputStream(file)) {
                // Any byte difference or length difference fails the whole check; there is no
                // partial result.
                if (!StreamUtils.contentEquals(inputStream, outputStream)) {
                    throw new IOException(String.format(
                            "校验失败, %s 与 %s 数据不相等.",
                            chunk.getPath(), file));
                }
            }
        }
    }

    /**
     * 打包文件
     *
     * @param inputDirectory 待打包文件所在的根目录
     * @param files          待打包的文件列表, 支持空目录，文件路径基于 inputDirectory. 如果为 null 则使用 inputDirectory 下所有可见文件.
     * @param outputFile     文件输出路径
     * @param setCompressed  是否设置压缩标志
     * @param setVerifiable  是否设置校验标志
     * @return 生成的 .dio 文件
     * @throws IOException 读写异常
     */
    public static File pack(File inputDirectory, File[] files, File outputFile,
                            boolean setCompressed, boolean setVerifiable) throws IOException {
        if (files == null) {
            files = FileUtils.listVisibleFiles(inputDirectory);
        }
        // When compression is requested every listed file gets the compressed flag, because the
        // same array is passed as compressedFiles.
        return packEntries(inputDirectory, files, outputFile,
                setCompressed ? files : null, setVerifiable);
    }

    /**
     * 打包指定的文件
     *
     * @param workDirectory 工作目录, {@code files}所在的根目录
     * @param files         待打包的文件, 支持空目录
     * @param outputFile    文件输出路径, 为目录时在其中生成 "工作目录名.dio"
     * @param compressedFiles  设置压缩标志的文件
     * @param setVerifiable 是否设置校验标志
     * @return 生成的 .dio 文件
     * @throws IOException 读写异常
     */
    public static File packEntries(File workDirectory, File[] files,
                                   File outputFile, File[] compressedFiles,
                                   boolean setVerifiable)
            throws IOException {
        if (workDirectory == null || !workDirectory.isDirectory()) {
            throw new IllegalArgumentException("workDirectory is not a directory");
        }
        // A null list returns null without writing anything, as the class comment states.
        if (files == null) {
            return null;
        }

        // For a directory output, e.g. workDirectory "app" and output "out", the file becomes
        // out/app.dio.
        if (outputFile.isDirectory()) {
            outputFile = new File(outputFile, workDirectory.getName() + ".dio");
        }


        int n = files.length;
        ChunkFlags[] flags = new ChunkFlags[n];
        // Every slot is overwritten by one of the loops below, so this default only holds if n is
        // zero.
        Arrays.fill(flags, FilePacker.DEFAULT_OPTIONS);

        if (compressedFiles != null && compressedFiles.length > 0) {
            List<File> strings = Arrays.asList(compressedFiles);
            for (int i = 0; i < n; i++) {
                // Matching uses File.equals, so entries must be built the same way (same base,
                // same relative or absolute form) as in files.
                if (strings.contains(files[i])) {
                    // The verifiable flag applies to every entry; only the compressed flag varies
                    // per file.
                    flags[i] = new ChunkFlags(setVerifiable, true);
                } else {
                    flags[i] = new ChunkFlags(setVerifiable, false);
                }
            }
        } else {
            for (int i = 0; i < n; i++) {
                flags[i] = new ChunkFlags(setVerifiable, false);
            }
        }

        FilePacker writer = new FilePacker(workDirectory, files, flags);
        writer.writeToFile(outputFile);

        return outputFile;
    }


    /**
     * 打包文件, 对指定后缀名的文件设置压缩标志
     *
     * @param inputDirectory    待打包文件所在的根目录
     * @param files             待打包的文件列表, 支持空目录，文件路径基于 inputDirectory. 如果为 null 则使用 inputDirectory 下所有可见文件.
     * @param outputFile        文件输出路径
     * @param suffixes          需要设置压缩标志的文件后缀
     * @param setVerifiable     是否设置校验标志
     * @return 生成的 .dio 文件
     * @throws IOException 读写异常
     */
    public static File packSelected(File inputDirectory, File[] files,
                                    File outputFile, String[] suffixes,
                                    boolean setVerifiable)
            throws IOException {
        if (files == null) {
            files = FileUtils.listVisibleFiles(inputDirectory);
        }

        File[] compressed = null;
        if (suffixes != null && suffixes.length > 0) {
            List<File> temp = new ArrayList<>();
            List<String> strings = Arrays.asList(suffixes);
            for (File file : files) {
                final String extension = getExtension(file);
                // Suffixes must include the leading dot and match case exactly, e.g. ".js" matches
                // "a.js" but not "a.JS" or "js".
                if (strings.contains(extension)) {
                    temp.add(file);
                }
            }

            // An empty match list gives an empty array, which packEntries treats the same as null.
            compressed = new File[temp.size()];
            temp.toArray(compressed);
        }

        return packEntries(inputDirectory, files, outputFile, compressed, setVerifiable);
    }

    /**
     * 解包
     *
     * @param resource        资源文件
     * @param outputDirectory 输出目录
     * @return 解包后的所在目录
     * @throws IOException 读写异常
     */
    public static File unpack(Archive resource, File outputDirectory)
            throws IOException {
        Objects.requireNonNull(outputDirectory, "The param outputDirectory is null");
        // The return value is ignored; a failure to create the directory surfaces later when files
        // are written.
        outputDirectory.mkdirs();

        for (Chunk chunk : resource.getChunks()) {
            File file = resolveChunkFile(outputDirectory, chunk.getPath());
            // Entries in nested folders need their parent directories to exist before the output
            // stream opens.
            file.getParentFile().mkdirs();
            // extractEntry throws if the target exists, so unpacking into a non-empty directory
            // with overlapping paths fails partway.
            extractEntry(resource, chunk, file);
        }
        return outputDirectory;
    }

    private static File resolveChunkFile(File baseDirectory, String path) throws IOException {
        File file = new File(baseDirectory, path);
        // Canonical paths resolve "..", "." and symbolic links before the prefix check, so a link
        // pointing outside is also rejected.
        String basePath = baseDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling like "/data/app2" does not pass as being
        // inside "/data/app".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A path equal to the base itself is allowed, for entries that name the root.
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException(String.format("条目路径超出目录范围: %s", path));
        }
        return file;
    }


    /**
     * 解包文件查看 {@link #unpack}
     *
     * @param resFile   .dio 文件
     * @param outputDir 输出目录
     * @return 解包后的所在目录
     * @throws IOException 读写异常
     */
    public static File unpackNamed(File resFile, File outputDir) throws IOException {
        // Every ".dio" occurrence is removed, not only a trailing one; "a.dio.dio" becomes "a".
        String fileName = resFile.getName().replace(".dio", "");
        Archive resource = new Archive(resFile);
        // Unpacking into a directory already named after the archive avoids nesting, e.g. out/app
        // stays out/app rather than out/app/app.
        if (!outputDir.getName().equals(fileName)) {
            outputDir = new File(outputDir, fileName);
        }
        return unpack(resource, outputDir);
    }

    /**
     * 提取资源中指定的文件
     *
     * @param resource   资源文件
     * @param entry      需要提取的文件
     * @param outputFile 生成的目标文件
     * @throws IOException 文件读写异常
     */
    public static void extractEntry(Archive resource, Chunk entry,
                                    File outputFile) throws IOException {
        Objects.requireNonNull(outputFile, "The param outputFile is null");
        // Existing files are never overwritten; the caller must delete them first.
        if (outputFile.exists()) {
            throw new IOException("The target file is already existing");
        }

        try (FileOutputStream fo = new FileOutputStream(outputFile);
             InputStream inputStream = resource.openStream(entry);
        ) {
            StreamUtils.copy(inputStream, fo);
        }
    }

    /**
     * 获取文件后缀名
     *
     * @param f 需要查询的文件
     * @return 文件后缀名
     */
    public static String getExtension(final File f) {
        if (f == null) {
            return null;
        }

        final String filename = f.getName();
        // The extension keeps its dot, and only the last dot counts: "a.min.js" gives ".js", while
        // ".bashrc" gives the whole name.
        final int i = filename.lastIndexOf('.');
        if (i < 0) {
            return "";
        } else {
            return filename.substring(i);
        }
    }

    /**
     * 打包目录下所有可见文件, 对 .js/.json/.css 文件设置压缩标志
     *
     * @param workDirectory 工作目录
     * @param outputFile    文件输出路径
     * @return 生成的 .dio 文件
     * @throws IOException 读写异常
     */
    public static File packWebAssets(File workDirectory, File outputFile)
            throws IOException {
        return packWithSuffixes(workDirectory, null, outputFile, new String[]{".js", ".json", ".css"});
    }

    /**
     * 根据 .后缀名 设置压缩标志并打包, 同时设置校验标志
     *
     * @param workDirectory 工作目录, {@code files}所在的根目录
     * @param files         待打包的文件, 支持空目录
     * @param outputFile    文件输出路径
     * @param suffixes      需要设置压缩标志的文件后缀
     * @return 生成的 .dio 文件
     * @throws IOException 读写异常
     */
    public static File packWithSuffixes(File workDirectory,
                                        File[] files, File outputFile,
                                        String[] suffixes)
            throws IOException {
        return packSelected(workDirectory, files, outputFile, suffixes, true);
    }
}
