/*
 * Groups small helpers for text and files: digit and URL checks, trimming trailing newlines, long
 * parsing with a default, MIME lookup by extension, human-readable sizes, reading a file as UTF-8,
 * and null-tolerant existence and delete checks. isValidUrl combines isHttpUrl with isWebUrl; the
 * other methods stand alone. The first six methods let PatchProxy answer first when a replacement
 * is registered for their id; from getMimeType on, the methods run their bodies directly.
 */
package com.sankuai.xm.base.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDigitsOnly(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 12974572)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 12974572);
        }
        // str must not be null; an empty string passes as digits-only since the loop never runs,
        // and each char is checked on its own with Character.isDigit.
        for (int count = 0; count < str.length(); count++) {
            if (!Character.isDigit(str.charAt(count)))
                return false;
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 4652431)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 4652431);
        }
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("Http://") || url.startsWith("Https://"))) {
            return false;
        }
        return true;
    }

    public static String trimTrailingNewlines(String text) {
        if(PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 10137937)){
            return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 10137937);
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        int ix = text.length();
        char[] chars = text.toCharArray();
        // Only '\n' is trimmed, so "a\r\n" becomes "a\r"; "ab\n\n" moves ix from 4 to 2 and gives
        // "ab", and text made only of newlines gives "".
        while (ix > 0 && chars[ix - 1] == '\n') {
            ix--;
        }

        // The same instance comes back when nothing was trimmed.
        return ix < text.length() ? text.substring(0, ix) : text;
    }

    /**
     * Check if an url is a valid link.
     */
    public static boolean isValidUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 2074028)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 2074028);
        }
        // isHttpUrl runs first and short-circuits, so the pattern match only runs for text with an
        // accepted scheme prefix.
        return isHttpUrl(url) && isWebUrl(url);
    }

    /**
     * Check if the url matches {@link Patterns#WEB_URL}.
     *
     * @param url url string
     * @return true if its a valid url, else false.
     */
    public static boolean isWebUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 4113140)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 4113140);
        }
        // matches() requires the whole string to fit Patterns.WEB_URL, not just a part of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static long parseLongOrDefault(String text, long def) {
        if(PatchProxy.isSupport(new Object[]{text, new Long(def)}, null, changeQuickRedirect, 668205)){
            return (long) PatchProxy.accessDispatch(new Object[]{text, new Long(def)}, null, changeQuickRedirect, 668205);
        }

        try {
            return Long.valueOf(text);
        } catch (Exception e){
            // throw error away
        }

        return def;
    }

    /** The MIME type that the file name's extension stands for, null when unknown. */
    public static String getMimeType(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        // Takes the text after the last dot and lower-cases it with Locale.US so the device locale
        // cannot alter the letters: "photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and a name
        // ending in a dot gives "".
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** The size for people: bytes, then KB, MB and GB with one decimal. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Since size is at least 1024 here the loop runs at least once, so unit ends at 0 or more;
        // it stops at GB, so 1536 gives "1.5KB", 5242880 gives "5.0MB" and larger sizes stay in
        // GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** The whole file read as UTF-8 text. */
    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Buffers the whole file in memory; the finally closes the input even when copying or
            // decoding throws.
            IOUtils2.copyLong(in, out);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Null gives false, as does a failed delete or a missing file.
        return path != null && new File(path).delete();
    }
}
