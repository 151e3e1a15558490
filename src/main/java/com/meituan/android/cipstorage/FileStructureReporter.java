package com.meituan.android.cipstorage;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file structure in the storage reports: a node is a file or folder with its size and, to
 * the depth asked, its children.
 */
public class FileStructureReporter {

    public static final String INTERNAL = "/internal/";
    public static final String EXTERNAL = "/external/";

    public static class FileNode {
        public final String path;
        public final File file;
        public long size;
        public List<FileNode> children;

        public FileNode(String path, File file) {
            this.path = path;
            this.file = file;
        }

        /**
         * The node of a report path: "/internal/..." lies in the app's data folder,
         * "/external/..." in its external data folder, anything else is taken as it is.
         */
        public static FileNode of(String path) {
            return new FileNode(path, resolve(path));
        }

        /** Sizes the node, with its children down to depth levels; null when the file doesn't exist. */
        public FileNode collect(int depth) {
            if (file == null || !file.exists()) {
                return null;
            }
            size = FileSizeUtils.getSize(file);
            if (depth > 0 && file.isDirectory()) {
                children = new ArrayList<>();
                File[] list = file.listFiles();
                if (list != null) {
                    for (File child : list) {
                        FileNode node = new FileNode(path + "/" + child.getName(), child).collect(depth - 1);
                        if (node != null) {
                            children.add(node);
                        }
                    }
                }
            }
            return this;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("size", size);
            if (children != null && !children.isEmpty()) {
                JSONArray array = new JSONArray();
                for (FileNode child : children) {
                    array.put(child.toJson());
                }
                json.put("children", array);
            }
            return json;
        }

        public static String toReportString(List<FileNode> nodes) {
            JSONArray array = new JSONArray();
            try {
                for (FileNode node : nodes) {
                    array.put(node.toJson());
                }
            } catch (JSONException ignored) {
            }
            return array.toString();
        }

        private static File resolve(String path) {
            Context context = Reporter.context;
            if (path.startsWith(INTERNAL)) {
                if (context == null) {
                    return null;
                }
                return new File(context.getFilesDir().getParentFile(), path.substring(INTERNAL.length()));
            }
            if (path.startsWith(EXTERNAL)) {
                File ext = context == null ? null : context.getExternalFilesDir(null);
                return ext == null ? null : new File(ext.getParentFile(), path.substring(EXTERNAL.length()));
            }
            return new File(path);
        }
    }
}
