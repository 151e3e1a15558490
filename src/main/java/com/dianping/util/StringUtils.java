/*
 * String helpers: MD5 and hex encoding, zero-padded hex for longs, punctuation-insensitive blank
 * checks, joining longs, lenient long parsing, UTF-8 byte-length limits, and XML and HTML entity
 * escaping. md5Hex passes its digest to bytesToHex, which calls byteToHex for each byte using the
 * HEX_DIGITS table, and isByteLengthAtMost delegates to isByteLengthInRange. The methods keep no
 * state beyond the constant tables. Each one first offers the call to PatchProxy and returns the
 * patched result when the guard accepts it.
 */
package com.dianping.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 与String类型相关的公共方法
 *
 */
public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by nibble value 0 to 15 in byteToHex, so output digits are lowercase.
     */
    public static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    /**
     * zeroPads[n] holds n zeros; toHexPadded uses it for 1 to 8 pads and builds longer padding
     * character by character.
     */
    public static final String[] zeroPads = { "", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000" };

    /**
     * These entity strings equal the literals that escapeXml and escapeHtml insert.
     */
    public static final String AMP_ENTITY = "&amp;";
    public static final String LT_ENTITY = "&lt;";
    public static final String GT_ENTITY = "&gt;";
    public static final String QUOT_ENTITY = "&quot;";
    public static final String APOS_ENTITY = "&apos;";

    /**
     * 将字符串转换成MessageDigest.getInstance()"MD5"，再转换成16进制的字符串
     */
    public static String md5Hex(String $string) {
        if (PatchProxy.isSupport(new Object[] { $string }, null, changeQuickRedirect, 3374187)) {
            return (String) PatchProxy.accessDispatch(new Object[] { $string }, null, changeQuickRedirect, 3374187);
        }
    	try
        {
            // Any exception, including the NullPointerException from copying a null argument, is
            // swallowed and the argument is returned unhashed. Otherwise the bytes come from the
            // platform default charset, and the 16-byte digest always becomes 32 lowercase hex
            // characters.
            String str = new String($string);
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes());
            $string = bytesToHex(hash);
        }
        catch(Exception e) { }
        return $string;
    }

    /**
     * 将byte中的元素转换成16进制表示，返回字符串
     */
    public static String bytesToHex(byte[] $bytes)
    {
        if (PatchProxy.isSupport(new Object[] { $bytes }, null, changeQuickRedirect, 8375771)) {
            return (String) PatchProxy.accessDispatch(new Object[] { $bytes }, null, changeQuickRedirect, 8375771);
        }
    	// An empty array yields an empty string; each byte adds exactly two characters.
    	StringBuilder bf = new StringBuilder();
        for(int i = 0; i < $bytes.length; i++)
            bf.append(byteToHex($bytes[i]));
        return bf.toString();
    }

    /**
     * 将byte转换成16进制表示，返回字符串
     */
    public static String byteToHex(byte $byte)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte($byte) }, null, changeQuickRedirect, 7004318)) {
            return (String) PatchProxy.accessDispatch(new Object[] { new Byte($byte) }, null, changeQuickRedirect, 7004318);
        }
    	// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example, -1 becomes
    	// 255, which splits into nibbles 15 and 15 to give "ff", and 10 gives "0a".
    	int n = $byte;
        if(n < 0) n += 256;
        int n16 = n >> 4;
        int n1 = n & 0xf;
        return HEX_DIGITS[n16] + HEX_DIGITS[n1];
    }

    /**
     * 获取长整型(long)的16进制表示，返回字符串
     */
    public static String toHexPadded(long $long, int len)
    {
        if (PatchProxy.isSupport(new Object[] { new Long($long), new Integer(len) }, null, changeQuickRedirect, 10313085)) {
            return (String) PatchProxy.accessDispatch(new Object[] { new Long($long), new Integer(len) }, null, changeQuickRedirect, 10313085);
        }
    	// Long.toHexString treats negative values as unsigned, so -1 yields sixteen f's, and a
    	// result already at least len digits long is never cut. Example: 255 with len 4 gives
    	// "ff", nPads is 2, and the result is "00ff".
    	String s = Long.toHexString($long);
        int nPads = len - s.length();
        if(nPads > 0 && nPads < zeroPads.length)
        {
            s = zeroPads[nPads] + s;
        } else
        if(nPads > 0)
        {
            // Nine or more pads exceed the zeroPads table, so zeros are appended one at a time
            // before the digits.
            StringBuffer sb = new StringBuffer(16);
            for(int i = 0; i < nPads; i++)
                sb.append('0');

            sb.append(s);
            s = sb.toString();
        }
        return s;
    }

    /**
     * 判定输入是否为空字符串。忽略符号$ 标点 符号以及~
     */
    public static boolean isBlank(String $str)
    {
        // Null or empty input is blank. Otherwise the text is trimmed, stripped of ASCII
        // punctuation (which already covers $ and ~) and of the full-width yen and tilde
        // characters, then trimmed again. So "! !" becomes " " and then "", which counts as blank,
        // while "a." does not.
        if (PatchProxy.isSupport(new Object[] { $str }, null, changeQuickRedirect, 13957481)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { $str }, null, changeQuickRedirect, 13957481)).booleanValue();
        } else if(TextUtils.isEmpty($str)) return true;
        else if($str.trim().replaceAll("\\p{Punct}|\\$|\uffe5|~|\uff5e", "").trim() == null) return true;
        else if($str.trim().replaceAll("\\p{Punct}|\\$|\uffe5|~|\uff5e", "").trim().length() == 0) return true;
        return false;
    }

    /**
     * 获取字符串拼接数组。所有的元素以指定的字符串分隔开。
     */
    public static String join(long $longs[], String $spliter)
    {
        if (PatchProxy.isSupport(new Object[] { $longs, $spliter }, null, changeQuickRedirect, 10555774)) {
            return (String) PatchProxy.accessDispatch(new Object[] { $longs, $spliter }, null, changeQuickRedirect, 10555774);
        }
    	// Arrays of up to five elements are concatenated directly; for example, {1, 2} with ","
    	// gives "1,2". Longer arrays go through the loop below, which puts the separator before
    	// every element after the first.
    	switch($longs.length)
        {
        case 0:
            return "";

        case 1:
            return String.valueOf($longs[0]);

        case 2:
            return String.valueOf($longs[0]) + $spliter + String.valueOf($longs[1]);

        case 3:
            return String.valueOf($longs[0]) + $spliter + String.valueOf($longs[1]) + $spliter + String.valueOf($longs[2]);

        case 4:
            return String.valueOf($longs[0]) + $spliter + String.valueOf($longs[1]) + $spliter + String.valueOf($longs[2]) + $spliter + String.valueOf($longs[3]);

        case 5:
            return String.valueOf($longs[0]) + $spliter + String.valueOf($longs[1]) + $spliter + String.valueOf($longs[2]) + $spliter + String.valueOf($longs[3]) + $spliter + String.valueOf($longs[4]);
        }
        // The capacity allows 20 chars per element, the widest a long can print
        // (-9223372036854775808), and ignores the separators.
        StringBuffer sb = new StringBuffer($longs.length * 20);
        sb.append($longs[0]);
        for(int i = 1; i < $longs.length; i++)
        {
            sb.append($spliter);
            sb.append($longs[i]);
        }

        return sb.toString();
    }

    public static long parseLong(String $str)
    {
        if (PatchProxy.isSupport(new Object[] { $str }, null, changeQuickRedirect, 12055686)) {
            return ((Long) PatchProxy.accessDispatch(new Object[] { $str }, null, changeQuickRedirect, 12055686)).longValue();
        }
    	try
        {
            return Long.parseLong($str);
        }
        catch(NumberFormatException e)
        {
        	// values out of long range fall through to BigInteger
        }
        // longValue keeps only the low 64 bits, so "9223372036854775808" (2^63) wraps to
        // Long.MIN_VALUE; text that is not an integer makes the BigInteger constructor throw
        // NumberFormatException to the caller.
        return (new BigInteger($str)).longValue();
    }

    public static boolean isByteLengthInRange(String $str, int min, int max)
    {
        if (PatchProxy.isSupport(new Object[] { $str, new Integer(min), new Integer(max) }, null, changeQuickRedirect, 1320260)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { $str, new Integer(min), new Integer(max) }, null, changeQuickRedirect, 1320260)).booleanValue();
        }
    	// Null counts as the empty string, so it passes whenever min is 0.
    	if($str == null)
            $str = "";
        // UTF-8 never needs fewer bytes than the string has UTF-16 chars, so a char count above
        // max rules the string out without encoding it.
        if($str.length() > max)
            return false;
        try
        {
            byte bytes[] = $str.getBytes("utf-8");
            // Both bounds are inclusive; for example, one CJK character is 3 bytes, so it fits the
            // range 1..3 but fails a max of 2.
            return bytes.length <= max && bytes.length >= min;
        }
        catch(UnsupportedEncodingException e)
        {
            return false;
        }
    }

    /**
     * Replaces ", <, >, & and ' with their XML entities in a copy of $obj.toString(), so $obj must
     * be non-null; for example, a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
     */
    public static String escapeXml(Object $obj)
    {
        if (PatchProxy.isSupport(new Object[] { $obj }, null, changeQuickRedirect, 3847778)) {
            return (String) PatchProxy.accessDispatch(new Object[] { $obj }, null, changeQuickRedirect, 3847778);
        }
    	StringBuffer buf = new StringBuffer($obj.toString());
        int len = buf.length();
        // skip past each inserted entity so it is not escaped again
        for(int i = 0; i < len; i++)
        {
            char c = buf.charAt(i);
            if(c == '"')
            {
                // len grows by the entity length minus one, and i jumps to the entity's last char,
                // so the loop's i++ resumes on the next original character; &quot; has 6 chars,
                // hence 5.
                buf.replace(i, i + 1, "&quot;");
                len += 5;
                i += 5;
                continue;
            }
            if(c == '<')
            {
                buf.replace(i, i + 1, "&lt;");
                len += 3;
                i += 3;
                continue;
            }
            if(c == '>')
            {
                buf.replace(i, i + 1, "&gt;");
                len += 3;
                i += 3;
                continue;
            }
            if(c == '&')
            {
                buf.replace(i, i + 1, "&amp;");
                len += 4;
                i += 4;
                continue;
            }
            if(c == '\'')
            {
                buf.replace(i, i + 1, "&apos;");
                len += 5;
                i += 5;
            }
        }

        return buf.toString();
    }

    /**
     * Works like escapeXml but replaces only &, < and >; double quotes and apostrophes are left
     * unchanged, so this output is not suitable inside quoted attribute values.
     */
    public static String escapeHtml(Object $obj)
    {
        if (PatchProxy.isSupport(new Object[] { $obj }, null, changeQuickRedirect, 5165121)) {
            return (String) PatchProxy.accessDispatch(new Object[] { $obj }, null, changeQuickRedirect, 5165121);
        }
    	StringBuffer buf = new StringBuffer($obj.toString());
        int len = buf.length();
        for(int i = 0; i < len; i++)
        {
            char c = buf.charAt(i);
            if(c == '&')
            {
                buf.replace(i, i + 1, "&amp;");
                len += 4;
                i += 4;
                continue;
            }
            if(c == '<')
            {
                buf.replace(i, i + 1, "&lt;");
                len += 3;
                i += 3;
                continue;
            }
            if(c == '>')
            {
                buf.replace(i, i + 1, "&gt;");
                len += 3;
                i += 3;
            }
        }

        return buf.toString();
    }

    public static boolean isByteLengthAtMost(String $str, int max)
    {
        if (PatchProxy.isSupport(new Object[] { $str, new Integer(max) }, null, changeQuickRedirect, 5821781)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { $str, new Integer(max) }, null, changeQuickRedirect, 5821781)).booleanValue();
        }
    	// With a lower bound of 0, only the UTF-8 byte count against max matters, and null always
    	// passes.
    	return StringUtils.isByteLengthInRange($str, 0, max);
    }
}
