/*
 * Turns a map of string pairs into an application/x-www-form-urlencoded style body and serves it
 * as an InputStream through getContent. The three constructors fill the shared params map and
 * encoding. buildQueryString does the real work, and toString and getContent both call it. Its
 * text is rebuilt on each call, so edits to the public params map or encoding show up in later
 * reads.
 */
package dianping.com.remoteshark;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class FormEntity extends Body2 {

    public static final String ENCODING_ISO = "ISO-8859-1";
    /**
     * ISO-8859-1 is the charset used for value escaping and for the content bytes whenever no
     * encoding is passed.
     */
    public static final String DEFAULT_ENCODING = ENCODING_ISO;

    public HashMap<String, String> params;
    public String encoding;

    public FormEntity(HashMap<String, String> params) {
        this(params, DEFAULT_ENCODING);
    }

    public FormEntity(HashMap<String, String> params, String encoding) {
        this.params = params;
        this.encoding = encoding;
    }

    /**
     * Takes the arguments as key, value, key, value; an odd trailing key is dropped, so
     * ("a","1","b") gives {a=1}, and a repeated key keeps its last value.
     */
    public FormEntity(String... params) {
        HashMap<String, String> paramsTmp = new HashMap<>(params.length / 2);
        for (int i = 0; i < params.length / 2; i++) {
            paramsTmp.put(params[i * 2], params[i * 2 + 1]);
        }
        this.params = paramsTmp;
        this.encoding = ENCODING_ISO;
    }

    public String getEncoding() {
        return encoding;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Any encoding failure is swallowed here and reported as an empty string rather than
        // thrown.
        try {
            return buildQueryString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        try {
            // The query text is converted with the same encoding that was used to escape the
            // values.
            byte[] data = buildQueryString().getBytes(encoding);
            return new ByteArrayInputStream(data);
        } catch (UnsupportedCharsetException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Keys are appended unescaped and values are URL-encoded, so {q="a b"} yields "q=a+b". A null
     * value yields "q=" and an empty map yields "". Pair order follows HashMap iteration, not
     * insertion order, and params must be non-null.
     */
    public final String buildQueryString() throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Entry<String, String>> entrySet = params.entrySet();

        for (Entry<String, String> entry : entrySet) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            if (entry.getValue() != null) {
                stringBuilder.append(URLEncoder.encode(entry.getValue(), encoding));
            }
        }
        return stringBuilder.toString();
    }
}
