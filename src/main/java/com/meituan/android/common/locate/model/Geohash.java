/*
 * Encodes a point as a geohash by repeatedly halving the longitude and latitude ranges, one bit
 * each in turn, and packing every five bits into one base32 character.
 */
package com.meituan.android.common.locate.model;

/**
 * The geohash of a point: latitude and longitude bits interleaved, written in base32.
 */
public class Geohash {
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
    private final String hash;

    private Geohash(String hash) {
        this.hash = hash;
    }

    /** The geohash of the point with the given number of characters. */
    public static Geohash from(double latitude, double longitude, int precision) {
        double[] lat = {-90.0, 90.0};
        double[] lng = {-180.0, 180.0};
        StringBuilder sb = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        // A precision of 0 yields an empty hash.
        while (sb.length() < precision) {
            double[] range = even ? lng : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            // A value at the midpoint goes to the upper half.
            if (value >= mid) {
                ch = (ch << 1) | 1;
                range[0] = mid;
            } else {
                ch = ch << 1;
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                // E.g. lng 116.4, lat 39.9: bits 1,1,1,0,0 give ch 28, which is the character 'w'.
                sb.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return new Geohash(sb.toString());
    }

    public String toBase32String() {
        return hash;
    }
}
