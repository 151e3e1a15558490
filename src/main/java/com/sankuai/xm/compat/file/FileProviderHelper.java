package com.sankuai.xm.compat.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a file of the chat to another app: through the app's file provider (with read
 * permission, and write permission when asked), or as a plain file address when the provider
 * does not serve the file.
 */
public class FileProviderHelper {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, String authority, boolean writable) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
    }
}
