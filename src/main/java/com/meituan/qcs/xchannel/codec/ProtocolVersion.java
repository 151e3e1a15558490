package com.meituan.qcs.xchannel.codec;

/**
 * The protocol version, the first byte of every frame.
 */
public enum ProtocolVersion {
    UNKNOWN((byte) 0),
    VERSION_1((byte) 1);

    public final byte value;

    ProtocolVersion(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * A byte that names no version gives UNKNOWN, never null.
     */
    public static ProtocolVersion fromCode(byte code) {
        for (ProtocolVersion version : values()) {
            if (version.value == code) {
                return version;
            }
        }
        return UNKNOWN;
    }
}
