/*
 * Decides whether a path or file lies within a given directory or within the directories an
 * ApiProvider exposes. Each String or File check canonicalizes both sides, resolving ".." and
 * symbolic links, and then hands them to isSameOrAncestor. That method climbs the parent chain of
 * the file looking for an exact match with the root. The String-taking variants accept http and
 * https URLs outright, and two of them also accept shared-directory paths. DioFile inputs take a
 * separate parent walk in isInsideDioTree, and an IOException during canonicalization ends any
 * check as false.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.provider.ApiProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class PathUtils {
    /**
     * Patch hook read at the start of every method: when PatchProxy reports support for the call's
     * id, the dispatched result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断文件是否在目录下
     */
    public static boolean isFileInside(File file, File rootFile) {
        Object[] args = {file, rootFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11987107)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 11987107);
        }
        // A null file is outside every root, but the root is canonicalized unconditionally, so it
        // must be non-null.
        if (file == null) {
            return false;
        }
        // Canonicalizing first means "root/../etc" is compared as the real "/etc" and rejected,
        // instead of matching the root by its text prefix.
        try {
            //递归父节点
            return isSameOrAncestor(file.getCanonicalFile(), rootFile.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 判断path是否是file的子路径
     *
     * @param path    路径名
     * @param rootDir 前缀路径
     * @return true: 合法路径，false：非法路径
     */
    public static boolean isPathInside(String path, File rootDir) {
        Object[] args = {path, rootDir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9710851)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 9710851);
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 网络路径，合法
        if (URLUtil.isNetworkUrl(path)) {
            return true;
        }

        // A relative path is resolved against the process working directory by getCanonicalFile,
        // so "a/b" is checked as its absolute form.
        try {
            return isSameOrAncestor(new File(path).getCanonicalFile(), rootDir.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否为安全路径：带有../的相对路径会先规范化，再判断是否在安全目录内
     *
     * @param path 传入的路径，可能带../的相对路径
     * @return true:安全路径，false：非法路径
     */
    public static boolean isInsideDirectory(String path, String safeDirectory) {
        Object[] args = {path, safeDirectory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4255560)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 4255560);
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        //是网络路径也安全
        if (URLUtil.isNetworkUrl(path)) {
            return true;
        }
        // Paths that SharedChannelUtils recognises as shared-directory paths are accepted here
        // before any canonical comparison, unlike isPathInside.
        if (SharedChannelUtils.isSharedDirPath(path)) {
            return true;
        }
        try {
            return isSameOrAncestor(new File(path).getCanonicalFile(), new File(safeDirectory).getCanonicalFile());
        } catch (IOException e) {
            // Unlike the sibling checks, a failed canonicalization here returns false without
            // printing the stack trace.
            return false;
        }
    }

    /**
     * 判断路径是否在安全范围内，在provider提供的任一根目录内都属于安全范围
     */
    public static boolean isInsideAnyRoot(File file, ApiProvider apiProvider) {
        Object[] args = {file, apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13423526)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13423526);
        }
        if (file == null) {
            return false;
        }
        try {
            // Roots are tried in order: temp directory, root path, then legacy root path; the
            // first root that contains the file ends the search with true.
            if (isSameOrAncestor(file.getCanonicalFile(), apiProvider.getTempDir().getCanonicalFile())) {
                return true;
            }
            if (isSameOrAncestor(file.getCanonicalFile(), new File(apiProvider.getRootPath()).getCanonicalFile())) {
                return true;
            }
            return isSameOrAncestor(file.getCanonicalFile(), new File(apiProvider.getLegacyRootPath()).getCanonicalFile());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same acceptance rules as isInsideDirectory, but a local path succeeds if its canonical file
     * sits under any of the provider's roots, checked through isInsideAnyRoot.
     */
    public static boolean isInsideProvider(String path, ApiProvider apiProvider) {
        Object[] args = {path, apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 930722)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 930722);
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        //是网络路径也安全
        if (URLUtil.isNetworkUrl(path)) {
            return true;
        }

        if (SharedChannelUtils.isSharedDirPath(path)) {
            return true;
        }

        try {
            return isInsideAnyRoot(new File(path).getCanonicalFile(), apiProvider);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断dio文件是否在目录下，递归采用canonical path进行比较
     *
     * @param file    dio文件
     * @param rootDir dio文件目录
     * @return true if file is dio inside the dio directory
     */
    public static boolean isInsideDioTree(DioFile file, File rootDir) {
        Object[] args = {file, rootDir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10559017)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 10559017);
        }
        // The recursion ends at a null parent or an empty path, which counts as having climbed
        // past the top without meeting the root.
        if (file == null || TextUtils.equals(file.getPath(), "")) {
            return false;
        }
        try {
            // Each level compares the canonical root with the canonical local file behind the
            // current DioFile; a match at any level means the original file is inside.
            if (rootDir.getCanonicalFile().equals(file.getLocalFile().getCanonicalFile())) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return isInsideDioTree(file.getParent(), rootDir);
    }

    /**
     * Returns true when rootDir equals path or one of its ancestors, using File.equals with no
     * canonicalization, so callers must canonicalize both sides first. Example: path /a/b/c with
     * root /a tests /a/b/c, then /a/b, then /a, and returns true; with root /x it climbs to /,
     * then to null, and returns false.
     */
    public static boolean isSameOrAncestor(File path, File rootDir) {
        Object[] args = {path, rootDir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2612862)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 2612862);
        }
        if (path == null) {
            return false;
        }

        if (rootDir.equals(path)) {
            return true;
        }
        return isSameOrAncestor(path.getParentFile(), rootDir);
    }

    public static boolean isInsideDioRoot(DioFile file, File rootDir) {
        Object[] args = {file, rootDir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 535676)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 535676);
        }
        if (file == null) {
            return false;
        }
        // Starts the parent walk from the absolute form of the file.
        return isInsideDioTree(file.getAbsoluteFile(), rootDir);
    }
}
