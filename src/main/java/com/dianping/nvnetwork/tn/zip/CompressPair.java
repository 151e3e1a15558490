/*
 * Mutable pair of ints, built from a type and a code.
 */
package com.dianping.nvnetwork.tn.zip;

public final class CompressPair {

    public int first;
    public int second;

    public CompressPair(int type, int code) {
        first = type;
        second = code;
    }
}
