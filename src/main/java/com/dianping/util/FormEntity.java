/*
 * Builds a form-encoded body from a string map and serves it as a byte stream. createStream
 * overrides LazyInputStream and encodes the text from buildQueryString in charsetName. toString
 * returns the same text, or an empty string on failure. The varargs constructor reads alternating
 * key and value strings and uses ISO-8859-1.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

public class FormEntity extends LazyInputStream {

	// hot-patch hook (Robust)
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String LATIN1_ENCODING = "ISO-8859-1";
    public static final String DEFAULT_ENCODING = "ISO-8859-1";

    /**
     * HashMap iteration order is unspecified, so pairs may appear in the output in a different
     * order than they were put in.
     */
    public HashMap<String, String> params;

	public String charsetName;

    public FormEntity( HashMap< String, String > params, String charsetName ) {
        Object[] args = { params, charsetName };
        if( PatchProxy.isSupport( args, this, changeQuickRedirect, 10029888 ) ) {
            PatchProxy.accessDispatch( args, this, changeQuickRedirect, 10029888 );
            return;
        }
        this.params = params;
        this.charsetName = charsetName;
    }

	@Override
	public InputStream createStream() throws IOException {
		Object[] args = new Object[0];
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15278310)) {
			return (InputStream) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15278310);
		}

		try {
			// Both failure kinds leave as IOException: getBytes already throws one for an unknown
			// name, and the catch rewraps UnsupportedCharsetException, keeping only its message.
			return new ByteArrayInputStream( buildQueryString().getBytes( charsetName ));
		}
		catch (UnsupportedCharsetException e) {
			throw new IOException( e.getMessage() );
		}
	}

	public final String buildQueryString() throws UnsupportedEncodingException {
		Object[] args = new Object[0];
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 411117)) {
			return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 411117);
		}
		StringBuilder sb = new StringBuilder();

		// Keys are appended as given, and only values pass through URLEncoder, which writes a
		// space as '+'. Example: {q: "a b&c"} gives "q=a+b%26c", and a null value gives "q=" with
		// nothing after it.
		for (Map.Entry<String, String> entry : this.params.entrySet()) {
			// escape param value

			if (sb.length() > 0) {
				sb.append('&');
			}

			sb.append(entry.getKey());

			sb.append('=');

			if (entry.getValue() != null) {
				sb.append(URLEncoder.encode(entry.getValue(), charsetName));

			}
		}

		return sb.toString();

	}

    public FormEntity( HashMap<String, String> params ) {
        this( params, LATIN1_ENCODING );
        Object[] args = { params };
        if( PatchProxy.isSupport( args, this, changeQuickRedirect, 6648462 ) ) {
            PatchProxy.accessDispatch( args, this, changeQuickRedirect, 6648462 );
        }
    }

    public FormEntity( String... args ) {
        Object[] patchArgs = { args };
        if( PatchProxy.isSupport( patchArgs, this, changeQuickRedirect, 3670826 ) ) {
            PatchProxy.accessDispatch( patchArgs, this, changeQuickRedirect, 3670826 );
            return;
        }
        // An odd count drops the last string, and a repeated key keeps its later value. Example:
        // ("a", "1", "b") gives {a=1}.
        int pairs = args.length / 2;
        HashMap<String, String> params = new HashMap<String, String>( pairs );
        for( int i = 0; i < pairs; i++ ) {
            params.put( args[ i * 2 ], args[ i * 2 + 1 ] );
        }
        this.params = params;
        this.charsetName = DEFAULT_ENCODING;
    }

    public String getCharsetName() {
        return charsetName;
    }

	public HashMap<String, String> getParams() {
		return params;
	}

	@Override
	public String toString() {
		Object[] args = new Object[0];
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9083383)) {
			return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9083383);
		}
		String result;
		try {
			result = buildQueryString();

		} catch (Exception e) {
			// Any failure, such as an unknown charset name, gives an empty string instead of an
			// exception.
			result ="";
		}

		return result;
	}
}
