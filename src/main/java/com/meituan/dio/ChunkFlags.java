/*
 * Two boolean flags packed into an int: flagOne is bit 0 (value 1) and flagTwo is bit 1 (value 2).
 * The int constructor and getBits convert between the two forms. Other bits are ignored; for
 * example, bits 7 sets both flags, and getBits then returns 3.
 */
package com.meituan.dio;

public class ChunkFlags {

    public boolean flagOne;

    public boolean flagTwo;

    public ChunkFlags(boolean flagOne, boolean flagTwo) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public ChunkFlags(int bits) {
        this.flagOne = (bits & 1) != 0;
        this.flagTwo = (bits & 2) != 0;
    }

    public int getBits() {
        int bitField = 0;
        bitField = flagOne ? bitField | 1 : bitField;
        bitField = flagTwo ? bitField | 2 : bitField;
        return bitField;
    }
    public boolean isFlagOne() {
        return flagOne;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }
}
