package com.dianping.video.util;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.common.utils.MD5Utils;

/**
 * Text forms of exceptions for the video logs, and the 16-bit PCM sample conversions of the audio
 * mixer and decoder.
 */
public class ExceptionUtil {

    public static String getStackTraceString(Throwable e) {
        return e == null ? "" : Log.getStackTraceString(e);
    }

    public static String getStackTrace(Throwable e) {
        return getStackTraceString(e);
    }

    public static String toStackTraceString(Throwable e) {
        return getStackTraceString(e);
    }

    public static String getExceptionString(Throwable e) {
        return getStackTraceString(e);
    }

    public static String formatException(Throwable e) {
        return e == null ? "" : e.toString();
    }

    public static String exceptionToString(Throwable e) {
        return formatException(e);
    }

    public static String throwableToString(Throwable e) {
        return e == null ? "null" : e.toString();
    }

    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The name of a path's cache folder: the MD5 of the path in hex. */
    public static String getCacheName(String path) {
        try {
            String md5 = MD5Utils.md5(String.valueOf(path).getBytes("UTF-8"));
            if (md5 != null) {
                return md5;
            }
        } catch (Exception e) {
            // falls through to the hash code
        }
        return String.valueOf(String.valueOf(path).hashCode());
    }

    public static short bytesToShort(byte first, byte second, boolean bigEndian) {
        if (bigEndian) {
            return (short) (((first & 0xff) << 8) | (second & 0xff));
        }
        return (short) (((second & 0xff) << 8) | (first & 0xff));
    }

    public static short bytesToSample(byte first, byte second, boolean bigEndian) {
        return bytesToShort(first, second, bigEndian);
    }

    public static byte[] shortToBytes(short value, boolean bigEndian) {
        byte high = (byte) ((value >> 8) & 0xff);
        byte low = (byte) (value & 0xff);
        return bigEndian ? new byte[]{high, low} : new byte[]{low, high};
    }

    /** Writes the first count samples into out, two bytes a sample. */
    public static void samplesToBytes(short[] samples, int count, byte[] out, boolean bigEndian) {
        for (int i = 0; i < count; i++) {
            byte[] two = shortToBytes(samples[i], bigEndian);
            out[i * 2] = two[0];
            out[i * 2 + 1] = two[1];
        }
    }

    /** Mixes a sample of each stream at its volume, clipped to the 16-bit range. */
    public static short mixSample(byte a1, byte a2, byte b1, byte b2, float volume1, float volume2, boolean bigEndian) {
        float mixed = bytesToShort(a1, a2, bigEndian) * volume1 + bytesToShort(b1, b2, bigEndian) * volume2;
        return clip(mixed);
    }

    /** The mean of a left and a right sample, as two bytes. */
    public static byte[] mixStereoToMono(byte l1, byte l2, byte r1, byte r2, boolean bigEndian) {
        int mean = (bytesToShort(l1, l2, bigEndian) + bytesToShort(r1, r2, bigEndian)) / 2;
        return shortToBytes((short) mean, bigEndian);
    }

    private static short clip(float value) {
        if (value > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (value < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) value;
    }
}
