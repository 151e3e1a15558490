/*
 * Acknowledgement send packet with command 37, reported under its own monitor command name.
 */
package com.dianping.sdk.pike.packet;

public class RrpcAckSend extends AckSendPacket{
    @Override
    public int command() {
        return 37;
    }

    @Override
    public String monitorCommand() {
        return "pike_rrpc_ack_send";
    }
}
