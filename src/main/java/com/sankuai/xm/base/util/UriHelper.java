package com.sankuai.xm.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Turns the paths and addresses that the chat SDK keeps as strings into Uris: a plain file path
 * becomes a file Uri, anything else is parsed as it is.
 */
public class UriHelper {

    public static Uri toUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return Uri.EMPTY;
        }
        if (uriString.startsWith(File.separator)) {
            return Uri.fromFile(new File(uriString));
        }
        return Uri.parse(uriString);
    }
}
