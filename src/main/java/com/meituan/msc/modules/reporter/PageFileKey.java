/*
 * Pairs an id with a normalized page path and gives value equality and hashing over both fields,
 * so keys whose paths PathUtils.normalizePath maps to the same string match in hash-based
 * collections.
 */
package com.meituan.msc.modules.reporter;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class PageFileKey {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NATIVE = "native";

    public String id;
    public String path;

    public PageFileKey(String id, String path) {
        // When PatchProxy supports the call, the dispatched implementation replaces this body, so
        // neither field is set here.
        if (PatchProxy.isSupport(new Object[]{id, path}, this, changeQuickRedirect, 1011282)) {
            PatchProxy.accessDispatch(new Object[]{id, path}, this, changeQuickRedirect,
                    1011282);
            return;
        }
        this.id = id;
        String simplifiedPath = PathUtils.normalizePath(path);
        // A null or empty normalized path becomes "path_not_found", so keys with no usable path
        // all share that value and compare equal on path.
        this.path = TextUtils.isEmpty(simplifiedPath) ? "path_not_found" : simplifiedPath;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 7137235)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect,
                    7137235);
        }
        if (this == o) {
            return true;
        }
        // Exact class match rather than instanceof, so a subclass instance never equals a
        // PageFileKey.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PageFileKey that = (PageFileKey) o;
        return Objects.equals(id, that.id) && Objects.equals(path, that.path);
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11651425)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11651425);
        }
        // Hashes the same two fields that equals compares, so equal keys always hash alike; the
        // differing field order does not matter.
        return Objects.hash(path, id);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13066341)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    13066341);
        }
        // The string ends with the two characters backslash and n, not a line break.
        return "id=" + id + ",path=" + path + "\\n";
    }
}
