package com.dianping.dataservice.mapi;

import android.net.Uri;

/**
 * The body of a form post: names and values one after another, sent url-encoded.
 */
public class MapiForm {
    public final String[] pairs;

    public MapiForm(String... pairs) {
        this.pairs = pairs;
    }

    /** name1=value1&name2=value2, each part url-encoded. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(pairs[i])).append('=').append(Uri.encode(pairs[i + 1]));
        }
        return sb.toString();
    }
}
