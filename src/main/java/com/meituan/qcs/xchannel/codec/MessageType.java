package com.meituan.qcs.xchannel.codec;

/**
 * The kind of a frame, kept in the low six bits of the frame's header byte.
 */
public enum MessageType {
    Unknown((byte) 0),
    Request((byte) 1),
    Response((byte) 2),
    OneWay((byte) 3),
    Ping((byte) 4),
    Pong((byte) 5);

    public final byte value;

    MessageType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * A code that names no type gives Unknown, never null.
     */
    public static MessageType fromCode(int code) {
        for (MessageType type : values()) {
            if (type.value == code) {
                return type;
            }
        }
        return Unknown;
    }
}
