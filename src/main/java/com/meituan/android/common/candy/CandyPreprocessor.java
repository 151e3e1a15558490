/*
 * Turns a request's original material into a signed request address. getRequestUri appends the
 * __sk parameters (client key, timestamp in seconds, hashed user agent, random nonce and, for
 * versions other than Ver1_0, a version marker), then asks getParametersSignature for the __skcy
 * value. That signature covers one string: the HTTP method, the base string from baseString, and
 * the query and form-body parameters, each decoded, re-percent-encoded, sorted by key then value
 * and joined with '&'. Other bodies are appended to it as raw bytes. The version read from the
 * material at construction decides what the base string and parameter set hold.
 */
package com.meituan.android.common.candy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.impl.client.RequestWrapper;

public class CandyPreprocessor {
    /**
     * When PatchProxy.isSupport accepts this redirect for a method, the method hands its arguments
     * to accessDispatch and returns that result instead of running its own body; every method
     * below except getMtgSigHeaders starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RequestWrapper requestWrapper;
    private CandyOriginalMaterial candyOriginalMaterial;
    private static final String TAG = "CandyPreprocessor ";
    private static final String TAG_TEST = "mt_test_";
    /**
     * The five characters that Uri.encode leaves intact even without an allow list (! ' ( ) *);
     * specialPercentEncode uses this table to escape them afterwards, so the signed parameters
     * carry no bare sub-delimiters.
     */
    private static Map<Character, String> sEncodingMap;
    private static Map<String, String> percentEncodingMap;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "79cd9e45f72fb932e570daed6c292c24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "79cd9e45f72fb932e570daed6c292c24", new Class[0], Void.TYPE);
        } else {
            sEncodingMap = new HashMap();
            sEncodingMap.put('!', "%21");
            sEncodingMap.put('\'', "%27");
            sEncodingMap.put('(', "%28");
            sEncodingMap.put(')', "%29");
            sEncodingMap.put('*', "%2A");
            percentEncodingMap = new HashMap();
            percentEncodingMap.put("!", "%21");
            percentEncodingMap.put("#", "%23");
            percentEncodingMap.put("$", "%24");
            percentEncodingMap.put("&", "%26");
            percentEncodingMap.put("'", "%27");
            percentEncodingMap.put("(", "%28");
            percentEncodingMap.put(")", "%29");
            percentEncodingMap.put("*", "%2A");
            percentEncodingMap.put("+", "%2B");
            percentEncodingMap.put(",", "%2C");
            percentEncodingMap.put("/", "%2F");
            percentEncodingMap.put(":", "%3A");
            percentEncodingMap.put(";", "%3B");
            percentEncodingMap.put("=", "%3D");
            percentEncodingMap.put("?", "%3F");
            percentEncodingMap.put("@", "%40");
            percentEncodingMap.put("[", "%5B");
            percentEncodingMap.put("]", "%5D");
            percentEncodingMap.put("\n", "%0A");
            percentEncodingMap.put("\r", "%0D");
            percentEncodingMap.put("\r\n", "%0D%0A");
            percentEncodingMap.put(" ", "%20");
            percentEncodingMap.put("\"", "%22");
            percentEncodingMap.put("%", "%25");
            percentEncodingMap.put("-", "%2D");
            percentEncodingMap.put(".", "%2E");
            percentEncodingMap.put("<", "%3C");
            percentEncodingMap.put(">", "%3E");
            percentEncodingMap.put("\\", "%5C");
            percentEncodingMap.put("^", "%5E");
            percentEncodingMap.put("_", "%5F");
            percentEncodingMap.put("`", "%60");
            percentEncodingMap.put("{", "%7B");
            percentEncodingMap.put("|", "%7C");
            percentEncodingMap.put("}", "%7D");
            percentEncodingMap.put("~", "%7E");
        }
    }

    /**
     * The material must not be null here, because its version is read at once; later methods still
     * check it for null.
     */
    public CandyPreprocessor(CandyOriginalMaterial candyOriginalMaterial) {
        if (PatchProxy.isSupport(new Object[]{candyOriginalMaterial}, this, changeQuickRedirect, false, "5f649d0019440733eb0ac5de446947d6", 4611686018427387904L, new Class[]{CandyOriginalMaterial.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{candyOriginalMaterial}, this, changeQuickRedirect, false, "5f649d0019440733eb0ac5de446947d6", new Class[]{CandyOriginalMaterial.class}, Void.TYPE);
            return;
        }
        this.version = CandyVersion.Ver1_0;
        this.candyOriginalMaterial = candyOriginalMaterial;
        this.version = candyOriginalMaterial.getVersion();
    }

    /**
     * Ver1_0 puts scheme, user info, host and port into the base string and adds the __sksc
     * parameter; any other version uses only the path and instead adds __skvs to the address.
     */
    private CandyVersion version;

    /**
     * Returns null when no request wrapper has been set, otherwise all of its headers.
     */
    public Header[] getHeaders() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4a230bd20cb2573c24cc4cf4339dc9b", 4611686018427387904L, new Class[0], Header[].class) ? (Header[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4a230bd20cb2573c24cc4cf4339dc9b", new Class[0], Header[].class) : this.requestWrapper == null ? null : this.requestWrapper.getAllHeaders();
    }

    /**
     * The guard's signature headers for this request: over its method, original address, user
     * agent, content type and body. Null when the material has no address.
     */
    public Map<String, String> getMtgSigHeaders() {
        // A missing material and a missing address both end in the null return below.
        URI uri = this.candyOriginalMaterial == null ? null : this.candyOriginalMaterial.getOriginalUri();
        if (uri == null) {
            return null;
        }
        return com.meituan.android.common.mtguard.MTGuard.requestSignatureForBabelV4(this.candyOriginalMaterial.getHttpMethod(), uri.toASCIIString(),
                this.candyOriginalMaterial.getUserAgent(), null, this.candyOriginalMaterial.getContentType(), this.candyOriginalMaterial.getPostContent());
    }

    /**
     * Throws for a null context, a null material or a material without an address; otherwise
     * returns the original address with the signing parameters added and __skcy last.
     */
    public URI getRequestUri(Context context) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2b8ebdd359e7647e00c204463870ba4c", 4611686018427387904L, new Class[]{Context.class}, URI.class)) {
            return (URI) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2b8ebdd359e7647e00c204463870ba4c", new Class[]{Context.class}, URI.class);
        }
        if (context == null) {
            throw new Exception("CandyPreprocessor context is null");
        } else if (this.candyOriginalMaterial == null) {
            throw new Exception("CandyPreprocessor CandyOriginalMaterial is null");
        } else {
            // The client key has to be loaded before it is appended as __skck, and
            // CandyJni.ClientKey is only called while that key is still empty.
            if (TextUtils.isEmpty(CandyJni.Client_KEY)) {
                CandyJni.ClientKey(context);
            }
            if (this.candyOriginalMaterial.getOriginalUri() == null) {
                throw new Exception("CandyPreprocessor finalURI is null");
            }
            Uri.Builder buildUpon = Uri.parse(this.candyOriginalMaterial.getOriginalUri().toASCIIString()).buildUpon();
            buildUpon.appendQueryParameter("__skck", CandyJni.Client_KEY);
            // Whole seconds, truncated: for example 12345 ms since the epoch gives "12".
            buildUpon.appendQueryParameter("__skts", "" + (System.currentTimeMillis() / 1000));
            if (this.candyOriginalMaterial.getUserAgent() != null) {
                // md5 returns a 32-digit lowercase hex string, so a user agent of any length takes
                // up a fixed width; with no user agent the hash of the empty string is sent, so
                // __skua is always present.
                buildUpon.appendQueryParameter("__skua", md5(this.candyOriginalMaterial.getUserAgent()));
            } else {
                buildUpon.appendQueryParameter("__skua", md5(""));
            }
            // A fresh random UUID on each call makes two otherwise identical requests sign
            // differently.
            buildUpon.appendQueryParameter("__skno", UUID.randomUUID().toString());
            if (this.version != CandyVersion.Ver1_0) {
                buildUpon.appendQueryParameter("__skvs", this.version.toString());
            }
            // The signature is taken only after the __sk parameters above are on the builder, so
            // they are covered by it, while __skcy itself is appended afterwards and is not part
            // of its own input.
            String parametersSignature = getParametersSignature(buildUpon, context);
            if (!TextUtils.isEmpty(parametersSignature)) {
                buildUpon.appendQueryParameter("__skcy", parametersSignature);
            } else {
                buildUpon.appendQueryParameter("__skcy", null);
            }
            return URI.create(buildUpon.toString());
        }
    }

    /**
     * Builds the signing input and returns the native signature of it; the parameters are read
     * back out of the builder, so they include anything getRequestUri has already appended.
     */
    private String getParametersSignature(Uri.Builder builder, Context context) throws Exception {
        if (PatchProxy.isSupport(new Object[]{builder, context}, this, changeQuickRedirect, false, "d7fd4e92b3bd07b96007e804b4226165", 4611686018427387904L, new Class[]{Uri.Builder.class, Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{builder, context}, this, changeQuickRedirect, false, "d7fd4e92b3bd07b96007e804b4226165", new Class[]{Uri.Builder.class, Context.class}, String.class);
        } else if (builder == null) {
            throw new Exception("CandyPreprocessor getParametersSignature builder is null");
        } else {
            String baseString = baseString();
            if (TextUtils.isEmpty(baseString)) {
                throw new Exception("CandyPreprocessor getParametersSignature normalizedURI is null");
            }
            ArrayList arrayList = new ArrayList();
            // Query parameters are decoded with Uri.decode (false), so a '+' in the query stays a
            // literal plus.
            appendList(arrayList, builder, false);
            if (this.version == CandyVersion.Ver1_0) {
                arrayList.add(new MyEntry("__sksc", this.candyOriginalMaterial.getScheme()));
            }
            // A gzip-encoded body never counts as form data here, so its bytes are signed raw
            // instead of being parsed into parameters.
            if (formURLEncoded() && this.candyOriginalMaterial.getPostContent() != null) {
                // Prefixing "/?" makes the body parse as a query string, so the same splitter
                // handles it; true selects URLDecoder, which turns '+' into a space. The body
                // bytes become text in the platform default charset.
                appendList(arrayList, Uri.parse("/?" + new String(this.candyOriginalMaterial.getPostContent())).buildUpon(), true);
            }
            List<Map.Entry<String, String>> percentList = getPercentList(arrayList);
            // Sorting after encoding means the order follows the encoded forms: keys "b" and "a"
            // give a=...&b=..., and equal keys are ordered by value.
            dictionarySort(percentList);
            String normalizedParameters = getNormalizedParameters(percentList);
            String str = this.candyOriginalMaterial.getHttpMethod() + " " + baseString + " " + normalizedParameters;
            byte[] bytes;
            // A form body is already folded into the parameters, so only the string is signed; any
            // other non-null body is appended byte for byte right after it.
            if (formURLEncoded()) {
                bytes = str.getBytes();
            } else if (this.candyOriginalMaterial.getPostContent() == null) {
                bytes = str.getBytes();
            } else {
                byte[] bytes2 = str.getBytes();
                byte[] bArr = new byte[(bytes2.length + this.candyOriginalMaterial.getPostContent().length)];
                System.arraycopy(bytes2, 0, bArr, 0, bytes2.length);
                System.arraycopy(this.candyOriginalMaterial.getPostContent(), 0, bArr, bytes2.length, this.candyOriginalMaterial.getPostContent().length);
                bytes = bArr;
            }
            // The native layer signs the bytes under the name "CandyKey" and returns the text that
            // goes into __skcy.
            return CandyJni.getCandyDataWithKeyForJava(context, bytes, "CandyKey");
        }
    }

    /**
     * Returns only the path for versions other than Ver1_0, and "/" when the path is empty.
     */
    private String baseString() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3b80492799fad91cf6aa0803c273302", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3b80492799fad91cf6aa0803c273302", new Class[0], String.class);
        } else if (this.candyOriginalMaterial == null) {
            throw new Exception("CandyPreprocessor baseString candyOriginalMaterial is null");
        } else {
            String str = "";
            if (this.version == CandyVersion.Ver1_0) {
                if (TextUtils.isEmpty(this.candyOriginalMaterial.getScheme())) {
                    throw new Exception("CandyPreprocessor baseString Scheme is null");
                }
                str = TextUtils.isEmpty(this.candyOriginalMaterial.getUser()) ? this.candyOriginalMaterial.getScheme() + "://" : this.candyOriginalMaterial.getScheme() + "://" + this.candyOriginalMaterial.getUser() + ":" + this.candyOriginalMaterial.getPass() + "@";
                str = (this.candyOriginalMaterial.getPort() == -1 || this.candyOriginalMaterial.getPort() == 80) ? str + this.candyOriginalMaterial.getHost() : str + this.candyOriginalMaterial.getHost() + ":" + this.candyOriginalMaterial.getPort();
            }
            return TextUtils.isEmpty(this.candyOriginalMaterial.getPath()) ? str + "/" : str + this.candyOriginalMaterial.getPath();
        }
    }

    /**
     * Entries with an empty or null key are dropped, so input such as "a&&b" or "=x" adds nothing
     * for the empty pieces.
     */
    private void appendOneEntry(List<Map.Entry<String, String>> list, Map.Entry<String, String> entry) {
        if (PatchProxy.isSupport(new Object[]{list, entry}, this, changeQuickRedirect, false, "c09c256ed8136d09f242684ee05c5245", 4611686018427387904L, new Class[]{List.class, Map.Entry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, entry}, this, changeQuickRedirect, false, "c09c256ed8136d09f242684ee05c5245", new Class[]{List.class, Map.Entry.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(entry.getKey())) {
            list.add(entry);
        }
    }

    /**
     * Splits the builder's still-encoded query and decodes each key and value, using URLDecoder
     * when z is true (form bodies) and Uri.decode otherwise; decoding after the split keeps an
     * encoded '&' or '=' inside a value from being split.
     */
    private void appendList(List<Map.Entry<String, String>> list, Uri.Builder builder, boolean z) {
        if (PatchProxy.isSupport(new Object[]{list, builder, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "278fd65216ce2d2e2cdfbb5c15a89864", 4611686018427387904L, new Class[]{List.class, Uri.Builder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, builder, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "278fd65216ce2d2e2cdfbb5c15a89864", new Class[]{List.class, Uri.Builder.class, Boolean.TYPE}, Void.TYPE);
        } else if (list != null && builder != null && builder.build() != null) {
            String encodedQuery = builder.build().getEncodedQuery();
            List<Map.Entry<String, String>> arrayList = new ArrayList<>();
            appendList(arrayList, encodedQuery);
            for (Map.Entry<String, String> entry : arrayList) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (z) {
                    try {
                        key = URLDecoder.decode(key, "utf-8");
                        value = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        MTGuardLog.error(e);
                        // Entries added before the failure stay in the list and the rest of the
                        // query is skipped.
                        return;
                    }
                } else {
                    key = Uri.decode(key);
                    value = Uri.decode(value);
                }
                appendOneEntry(list, new MyEntry(key, value));
            }
        }
    }

    /**
     * Does nothing for a null list or an empty string.
     */
    private void appendList(List<Map.Entry<String, String>> list, String str) {
        if (PatchProxy.isSupport(new Object[]{list, str}, this, changeQuickRedirect, false, "8bca14d1f95bf167d6c4af3632083af6", 4611686018427387904L, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, str}, this, changeQuickRedirect, false, "8bca14d1f95bf167d6c4af3632083af6", new Class[]{List.class, String.class}, Void.TYPE);
        } else if (list != null && !TextUtils.isEmpty(str)) {
            String[] split = str.split("&");
            for (String str2 : split) {
                // The limit of 2 splits only at the first '=': "a=b=c" gives key "a" and value
                // "b=c", and a bare "a" gets the empty value.
                String[] split2 = str2.split("=", 2);
                if (split2.length > 0) {
                    appendOneEntry(list, split2.length == 1 ? new MyEntry(split2[0], "") : new MyEntry(split2[0], split2[1]));
                }
            }
        }
    }

    /**
     * Uri.encode escapes everything outside letters, digits and its unreserved set, and
     * specialPercentEncode then escapes the five it leaves: "a b!" becomes "a%20b!" and then
     * "a%20b%21".
     */
    private String doPercentEncode(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "e12f1ceedf9b67318dd14edb4bcd134d", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "e12f1ceedf9b67318dd14edb4bcd134d", new Class[]{String.class}, String.class) : specialPercentEncode(Uri.encode(str, "-._~"));
    }

    /**
     * Returns null for null input; otherwise each character is copied unless sEncodingMap has a
     * replacement for it.
     */
    private String specialPercentEncode(String str) {
        String str2 = null;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "6c9a522ac72fa68828eec2abc7cf04c2", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "6c9a522ac72fa68828eec2abc7cf04c2", new Class[]{String.class}, String.class);
        } else if (str == null) {
            return str2;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            char[] toCharArray = str.toCharArray();
            int length = toCharArray.length;
            for (int i = 0; i < length; i++) {
                char c = toCharArray[i];
                Object str3 = sEncodingMap.get(Character.valueOf(c));
                if (str3 == null) {
                    str3 = Character.valueOf(c);
                }
                stringBuffer.append(str3);
            }
            return stringBuffer.toString();
        }
    }

    /**
     * Builds a new list and leaves the decoded input untouched.
     */
    private List<Map.Entry<String, String>> getPercentList(List<Map.Entry<String, String>> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0e3a83d4b73ef475e60b49338b7e324c", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0e3a83d4b73ef475e60b49338b7e324c", new Class[]{List.class}, List.class);
        }
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, String> entry : list) {
            arrayList.add(new MyEntry(doPercentEncode(entry.getKey()), doPercentEncode(entry.getValue())));
        }
        return arrayList;
    }

    /**
     * Joins as key=value pairs separated by '&' with no trailing '&'; an empty list gives "".
     */
    private String getNormalizedParameters(List<Map.Entry<String, String>> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0c8e41082efe6d936a727e630aefd1b6", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0c8e41082efe6d936a727e630aefd1b6", new Class[]{List.class}, String.class);
        }
        String str = "";
        for (Map.Entry<String, String> entry : list) {
            str = str + ((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "&";
        }
        return str.endsWith("&") ? str.subSequence(0, str.length() - 1).toString() : str;
    }

    /**
     * Matches the header name without regard to case and looks for "gzip" anywhere in the
     * lower-cased value, so "x-gzip" or "gzip, br" also count.
     */
    private boolean isGzipContentEncoding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eac7305880f23baecc20f4778cbaa045", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eac7305880f23baecc20f4778cbaa045", new Class[0], Boolean.TYPE)).booleanValue();
        }
        Map<String, String> originalHeaders = this.candyOriginalMaterial.getOriginalHeaders();
        if (originalHeaders == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : originalHeaders.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("content-encoding") && entry.getValue().toLowerCase(Locale.getDefault()).contains("gzip")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the body is not gzip-encoded and the content type contains the form type,
     * which also matches values carrying a charset suffix.
     */
    private boolean formURLEncoded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d23825c56ff2880d349e08c3d94d20f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d23825c56ff2880d349e08c3d94d20f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (!isGzipContentEncoding()) {
            String contentType = this.candyOriginalMaterial.getContentType();
            if (contentType != null && contentType.contains("application/x-www-form-urlencoded")) {
                z = true;
            }
        }
        return z;
    }

    // Sorts by value first, then stably by key, so entries end up ordered by key and then value.
    private void dictionarySort(List<Map.Entry<String, String>> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "50bb030d0ce49ea136f6997cda3371cf", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "50bb030d0ce49ea136f6997cda3371cf", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Collections.sort is stable, which is what lets the second pass keep the value order
        // within equal keys.
        Collections.sort(list, CandyPreprocessor::compareByValue);
        Collections.sort(list, CandyPreprocessor::compareByKey);
    }

    /**
     * Returns null for null input and "" when hashing fails.
     */
    private String md5(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "d64d2224bc1af2feb6c066ef20bde066", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "d64d2224bc1af2feb6c066ef20bde066", new Class[]{String.class}, String.class);
        } else if (str == null) {
            return str;
        } else {
            String str2 = "";
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(str.getBytes());
                // BigInteger drops leading zero digits, so the loop pads the hex back to 32
                // characters; a digest starting with byte 0x0f would otherwise print only 31.
                str2 = new BigInteger(1, instance.digest()).toString(16);
                while (str2.length() < 32) {
                    str2 = "0" + str2;
                }
                return str2;
            } catch (Exception e) {
                MTGuardLog.error(e);
                return str2;
            }
        }
    }

    /**
     * A plain mutable key and value pair. As an inner class each entry holds a reference to its
     * CandyPreprocessor, which is why the constructor passes CandyPreprocessor.this to PatchProxy.
     */
    private class MyEntry<K, V> implements Map.Entry<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private K key;
        private V value;

        public MyEntry(K k, V v) {
            if (PatchProxy.isSupport(new Object[]{CandyPreprocessor.this, k, v}, this, changeQuickRedirect, false, "86b3df83eb944d5b0800661b7b057042", 4611686018427387904L, new Class[]{CandyPreprocessor.class, Object.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CandyPreprocessor.this, k, v}, this, changeQuickRedirect, false, "86b3df83eb944d5b0800661b7b057042", new Class[]{CandyPreprocessor.class, Object.class, Object.class}, Void.TYPE);
                return;
            }
            this.key = k;
            this.value = v;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        /**
         * Returns the value replaced, as Map.Entry requires.
         */
        @Override
        public V setValue(V v) {
            V v2 = this.value;
            this.value = v;
            return v2;
        }
    }

    /**
     * Orders by String.compareTo on the values, which is UTF-16 code unit order, so uppercase
     * sorts before lowercase; the values must be Strings.
     */
    public static int compareByValue(Map.Entry entry, Map.Entry entry2) {
        if (PatchProxy.isSupport(new Object[]{entry, entry2}, null, changeQuickRedirect, true, "8526d8b186ae40f8935033c0d5e5f9af", 4611686018427387904L, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{entry, entry2}, null, changeQuickRedirect, true, "8526d8b186ae40f8935033c0d5e5f9af", new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)).intValue();
        }
        return ((String) entry.getValue()).compareTo((String) entry2.getValue());
    }

    /**
     * Orders by String.compareTo on the keys; keys must be non-null Strings, which
     * appendOneEntry's empty-key filter and the percent-encoding step both keep true for entries
     * built here.
     */
    public static int compareByKey(Map.Entry entry, Map.Entry entry2) {
        if (PatchProxy.isSupport(new Object[]{entry, entry2}, null, changeQuickRedirect, true, "a4654a0e689c90a2e7fd8c837fe30fb7", 4611686018427387904L, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{entry, entry2}, null, changeQuickRedirect, true, "a4654a0e689c90a2e7fd8c837fe30fb7", new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)).intValue();
        }
        return ((String) entry.getKey()).compareTo((String) entry2.getKey());
    }
}
