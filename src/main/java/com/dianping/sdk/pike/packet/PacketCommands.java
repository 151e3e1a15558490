/*
 * Named integer constants for command numbers 27 through 32, each constant holding its own number.
 */
package com.dianping.sdk.pike.packet;

public class PacketCommands {
    public static final int COMMAND_ID_27 = 27;
    public static final int COMMAND_ID_28 = 28;
    public static final int COMMAND_ID_29 = 29;
    public static final int COMMAND_ID_30 = 30;
    public static final int COMMAND_ID_31 = 31;
    public static final int COMMAND_ID_32 = 32;
}
