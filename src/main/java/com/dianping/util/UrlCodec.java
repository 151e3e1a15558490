/*
 * Percent-encodes and decodes text for URLs and form bodies, and joins name/value pairs into query
 * or form strings. The static block fills sets of byte values that may stay literal. encodeString
 * escapes every charset-encoded byte outside the chosen set, and decodeString turns %XX escapes
 * back into bytes before decoding them with the charset. The path, userinfo, URI and form methods
 * only pick a set, a charset and the space/plus rule, and the format methods run each name and
 * value through the form encoder. Every public method first offers its arguments to PatchProxy and
 * returns the dispatched result when a redirect is supported.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.List;

public class UrlCodec {

    // hot-patch hook (Robust)
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME_VALUE_SEPARATOR = "=";
    public static final char PARAMETER_SEPARATOR = '&';
    public static final char ALT_PARAMETER_SEPARATOR = ';';
    /**
     * Used whenever a form method receives a null Charset or a null charset name.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName( "UTF-8" );

    public static final int RADIX_HEX = 16;

    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * The sets are indexed by unsigned byte value, 0 to 255, not by char, so encodeString can test
     * each encoded byte directly.
     */
    public static final BitSet URL_UNRESERVED = new BitSet( 256 );
    public static final BitSet SUB_DELIMS = new BitSet( 256 );
    public static final BitSet URI_CHARS = new BitSet( 256 );
    public static final BitSet PATH_CHARS = new BitSet( 256 );
    public static final BitSet USERINFO_CHARS = new BitSet( 256 );
    public static final BitSet RESERVED_CHARS = new BitSet( 256 );

    public static final BitSet FORM_UNRESERVED = new BitSet( 256 );

    static {

        // unreserved = alphanum | mark
        //
        // alphanum = alpha | digit
        //
        // alpha = lowalpha | upalpha
        //
        // lowalpha = "a" | "b" | "c" | "d" | "e" | "f" | "g" | "h" | "i" |
        // "j" | "k" | "l" | "m" | "n" | "o" | "p" | "q" | "r" | "s" |
        // "t" | "u" | "v" | "w" | "x" | "y" | "z"
        for( int i = 'a'; i <= 'z'; i++ ) {
            URL_UNRESERVED.set( i );
        }

        // upalpha = "A" | "B" | "C" | "D" | "E" | "F" | "G" | "H" | "I" |
        // "J" | "K" | "L" | "M" | "N" | "O" | "P" | "Q" | "R" | "S" |
        // "T" | "U" | "V" | "W" | "X" | "Y" | "Z"
        for( int i = 'A'; i <= 'Z'; i++ ) {
            URL_UNRESERVED.set( i );
        }

        // digit = "0" | "1" | "2" | "3" | "4" | "5" | "6" | "7" | "8" | "9"
        for( int i = '0'; i <= '9'; i++ ) {
            URL_UNRESERVED.set( i );
        }

        // mark = "-" | "_" | "." | "!" | "~" | "*" | "'" | "(" | ")"
        URL_UNRESERVED.set( '_' );
        URL_UNRESERVED.set( '-' );
        URL_UNRESERVED.set( '.' );
        URL_UNRESERVED.set( '*' );

        // This copy must run here, before the marks below are added, so form encoding escapes '!',
        // '~', '\'', '(' and ')' while URL_UNRESERVED keeps them literal.
        FORM_UNRESERVED.or( URL_UNRESERVED );

        URL_UNRESERVED.set( '!' );
        URL_UNRESERVED.set( '~' );
        URL_UNRESERVED.set( '\'' );
        URL_UNRESERVED.set( '(' );
        URL_UNRESERVED.set( ')' );

        // sub-delimiters = "," | ";" | ":" | "$" | "&" | "+" | "="
        SUB_DELIMS.set( ',' );
        SUB_DELIMS.set( ';' );
        SUB_DELIMS.set( ':' );
        SUB_DELIMS.set( '$' );
        SUB_DELIMS.set( '&' );
        SUB_DELIMS.set( '+' );
        SUB_DELIMS.set( '=' );

        // The URI set keeps '&', '=' and '+' literal but still escapes '/', '?', '@' and '#'.
        URI_CHARS.or( URL_UNRESERVED );
        URI_CHARS.or( SUB_DELIMS );

        // Path segments also keep '/' and '@' literal, so separators survive path encoding.
        PATH_CHARS.or( URL_UNRESERVED );
        PATH_CHARS.set( '/' );
        PATH_CHARS.set( ';' );
        PATH_CHARS.set( ':' );
        PATH_CHARS.set( '@' );
        PATH_CHARS.set( '&' );
        PATH_CHARS.set( '=' );
        PATH_CHARS.set( '+' );
        PATH_CHARS.set( '$' );
        PATH_CHARS.set( ',' );


        // RFC 2396
        RESERVED_CHARS.set( ';' );
        RESERVED_CHARS.set( '/' );
        RESERVED_CHARS.set( '?' );
        RESERVED_CHARS.set( ':' );
        RESERVED_CHARS.set( '@' );
        RESERVED_CHARS.set( '&' );
        RESERVED_CHARS.set( '=' );
        RESERVED_CHARS.set( '+' );
        RESERVED_CHARS.set( '$' );
        RESERVED_CHARS.set( ',' );
        RESERVED_CHARS.set( '[' ); // added by RFC 2732
        RESERVED_CHARS.set( ']' ); // added by RFC 2732

        // Userinfo keeps the unreserved characters and the sub-delimiters literal, ':' included
        // as it parts user from password, so '@', '/' and '?' are escaped.
        USERINFO_CHARS.or( SUB_DELIMS );
        USERINFO_CHARS.or( URL_UNRESERVED );
    }

    /**
     * Joins pairs as name=value with parSeparator between them, each part form-encoded with
     * charset (null means UTF-8). A pair whose value is null adds only its name, with no '='. For
     * example, (q, "a b") and (x, null) with '&' give "q=a+b&x". An empty iterable gives "".
     */
    public static String formatParams(
            final Iterable<? extends com.dianping.apache.http.NameValuePair> parameters,
            final char parSeparator,
            final Charset charset ) {
        Object[] args = { parameters, parSeparator, charset };
        // When a redirect is registered for this call, its result replaces the body below; the
        // same guard opens every method.
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 1746117 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 1746117 );
        }

        final StringBuilder strBuf = new StringBuilder();
        for( final com.dianping.apache.http.NameValuePair nvp : parameters ) {
            final String name = encodeFormValue( nvp.getName(), charset );
            final String value = encodeFormValue( nvp.getValue(), charset );
            if( strBuf.length() > 0 ) {
                strBuf.append( parSeparator );
            }
            strBuf.append( name );
            if( value != null ) {
                strBuf.append( NAME_VALUE_SEPARATOR );
                strBuf.append( value );
            }
        }
        return strBuf.toString();
    }

    /**
     * Same joining as formatParams, but the charset is a name resolved on every encode call; an
     * unknown name makes Charset.forName throw on the first pair.
     */
    public static String formatParamList(
            final List<? extends com.dianping.apache.http.NameValuePair> parameters,
            final char parSeparator,
            final String charset ) {
        Object[] args = { parameters, parSeparator, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 14818540 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 14818540 );
        }

        final StringBuilder strBuf = new StringBuilder();
        for( final com.dianping.apache.http.NameValuePair nvp : parameters ) {
            final String name = encodeFormValueNamed( nvp.getName(), charset );
            final String value = encodeFormValueNamed( nvp.getValue(), charset );
            if( strBuf.length() > 0 ) {
                strBuf.append( parSeparator );
            }
            strBuf.append( name );
            if( value != null ) {
                strBuf.append( NAME_VALUE_SEPARATOR );
                strBuf.append( value );
            }
        }
        return strBuf.toString();
    }

    public static String decodeString( final String content, final Charset charset, boolean convertPlusToSpace ) {
        Object[] args = { content, charset, Byte.valueOf( convertPlusToSpace ? (byte) 1 : (byte) 0 ) };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 3327501 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 3327501 );
        }
        if( content == null ) {
            return null;
        }
        // A capacity of content.length() is enough, because every char read adds at most one byte:
        // a valid three-char escape adds one, and an invalid one adds three.
        ByteBuffer pbuf = ByteBuffer.allocate( content.length() );
        CharBuffer cbuf = CharBuffer.wrap( content );
        while( cbuf.hasRemaining() ) {
            char ch = cbuf.get();
            // A '%' with fewer than two chars after it, as in a trailing "%4", falls through and
            // is copied literally.
            if( ch == '%' && cbuf.remaining() >= 2 ) {
                char uc = cbuf.get();
                char lc = cbuf.get();
                int u = Character.digit( uc, 16 );
                int l = Character.digit( lc, 16 );
                // Hex digits are case-insensitive: "%4a" gives u=4 and l=10, so the byte is 0x4A,
                // 'A'.
                if( u != -1 && l != -1 ) {
                    pbuf.put( (byte) ( ( u << 4 ) + l ) );
                }
                else {
                    // An invalid escape such as "%zz" is kept as its three literal chars, and both
                    // chars after '%' are still consumed.
                    pbuf.put( (byte) '%' );
                    pbuf.put( (byte) uc );
                    pbuf.put( (byte) lc );
                }
            }
            else if( convertPlusToSpace && ch == '+' ) {
                pbuf.put( (byte) ' ' );
            }
            else {
                pbuf.put( (byte) ch );
            }
        }
        ( (Buffer) pbuf ).flip();
        // The flip above limits decoding to the bytes just written. For example, "%41+b" with plus
        // conversion yields bytes 41 20 62, which decode to "A b".
        return charset.decode( pbuf ).toString();
    }

    public static String encodeString( final String content, final Charset charset, final BitSet safechars, boolean convertSpaceToPlus ) {
        Object[] args = { content, charset, safechars, Byte.valueOf( convertSpaceToPlus ? (byte) 1 : (byte) 0 ) };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 2154047 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 2154047 );
        }
        if( content == null ) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        // The whole string is encoded first, so a multi-byte character is escaped byte by byte.
        final ByteBuffer bb = charset.encode( content );
        while( bb.hasRemaining() ) {
            // Masking makes the byte 0 to 255, so it can index the set and split into two hex
            // digits. For example, 'é' in UTF-8 is C3 A9, giving "%C3%A9".
            int b = bb.get() & 0xff;
            if( safechars.get( b ) ) {
                buf.append( (char) b );
            }
            else if( convertSpaceToPlus && b == ' ' ) {
                buf.append( '+' );
            }
            else {
                buf.append( "%" );
                // Character.forDigit returns lowercase letters for 10 to 15, so the digits are
                // upper-cased: 0xA9 becomes "A9".
                char hex1 = Character.toUpperCase( Character.forDigit( ( b >> 4 ) & 0xF, 16 ) );
                char hex2 = Character.toUpperCase( Character.forDigit( b & 0xF, 16 ) );
                buf.append( hex1 );
                buf.append( hex2 );
            }
        }
        return buf.toString();
    }

    /**
     * A null charset name means UTF-8, and an unknown name makes Charset.forName throw. The value
     * is decoded with '+' read as a space.
     */
    public static String decodeFormValueNamed( String s, String charsetName ) {
        Object[] args = { s, charsetName };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 3301527 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 3301527 );
        }
        if( s == null ) {
            return null;
        }
        Charset charset = DEFAULT_CHARSET;
        if( charsetName != null ) {
            charset = Charset.forName( charsetName );
        }
        return decodeString( s, charset, true );
    }

    /**
     * A null charset means UTF-8, and '+' is read as a space, the inverse of encodeFormValue.
     */
    public static String decodeFormValue( String s, Charset charset ) {
        Object[] args = { s, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 2395454 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 2395454 );
        }
        if( s == null ) {
            return null;
        }
        return decodeString( s, charset == null ? DEFAULT_CHARSET : charset, true );
    }

    /**
     * Spaces become "%20", never '+', so "a b/c" encodes to "a%20b/c".
     */
    public static String encodePath( final String content, final Charset charset ) {
        Object[] args = { content, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 4429153 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 4429153 );
        }
        return encodeString( content, charset, PATH_CHARS, false );
    }

    /**
     * Escapes against USERINFO_CHARS without plus conversion, so "me@x y" becomes "me%40x%20y"
     * while ':' stays.
     */
    public static String encodeUserInfo( final String content, final Charset charset ) {
        Object[] args = { content, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 10812936 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 10812936 );
        }
        return encodeString( content, charset, USERINFO_CHARS, false );
    }

    /**
     * Sub-delimiters stay literal but '?' does not, so "a?b=c" becomes "a%3Fb=c".
     */
    public static String encodeUri( final String content, final Charset charset ) {
        Object[] args = { content, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 9272895 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 9272895 );
        }
        return encodeString( content, charset, URI_CHARS, false );
    }

    /**
     * Uses the narrow form set with space-to-plus: "a+b c!" becomes "a%2Bb+c%21". A null charset
     * name means UTF-8.
     */
    public static String encodeFormValueNamed( String s, String charsetName ) {
        Object[] args = { s, charsetName };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 16414191 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 16414191 );
        }
        if( s == null ) {
            return null;
        }
        Charset charset = DEFAULT_CHARSET;
        if( charsetName != null ) {
            charset = Charset.forName( charsetName );
        }
        return encodeString( s, charset, FORM_UNRESERVED, true );
    }

    /**
     * Same encoding as encodeFormValueNamed, taking a Charset object, with null meaning UTF-8.
     */
    public static String encodeFormValue( String s, Charset charset ) {
        Object[] args = { s, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 15065524 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 15065524 );
        }
        if( s == null ) {
            return null;
        }
        return encodeString( s, charset == null ? DEFAULT_CHARSET : charset, FORM_UNRESERVED, true );
    }

    /**
     * Form bodies always use '&' between pairs, never the ';' alternative.
     */
    public static String formatFormParams(
            final Iterable<? extends com.dianping.apache.http.NameValuePair> parameters,
            final Charset charset) {
        Object[] args = { parameters, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 670891 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 670891 );
        }
        return formatParams(parameters, PARAMETER_SEPARATOR, charset);
    }

    /**
     * List and charset-name variant of formatFormParams, also joined with '&'.
     */
    public static String formatFormParamList(
            final List<? extends com.dianping.apache.http.NameValuePair> parameters,
            final String charset) {
        Object[] args = { parameters, charset };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 16404894 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 16404894 );
        }
        return formatParamList(parameters, PARAMETER_SEPARATOR, charset);
    }
}
