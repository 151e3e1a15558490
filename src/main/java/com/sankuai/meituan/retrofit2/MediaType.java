package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A content type such as "application/json; charset=utf-8".
 */
public final class MediaType {

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String charset;

    private MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /**
     * The media type of the text, or null when it is not of the form type/subtype.
     */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        String[] parts = string.split(";");
        String[] typeAndSubtype = parts[0].trim().split("/");
        if (typeAndSubtype.length != 2 || typeAndSubtype[0].trim().isEmpty() || typeAndSubtype[1].trim().isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int equals = parameter.indexOf('=');
            if (equals > 0 && parameter.substring(0, equals).trim().equalsIgnoreCase("charset")) {
                charset = parameter.substring(equals + 1).trim().replace("\"", "");
            }
        }
        return new MediaType(string, typeAndSubtype[0].trim().toLowerCase(Locale.US), typeAndSubtype[1].trim().toLowerCase(Locale.US), charset);
    }

    /**
     * The charset the type names, or null when it names none or one this runtime lacks.
     */
    public Charset charset() {
        try {
            return charset != null ? Charset.forName(charset) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
