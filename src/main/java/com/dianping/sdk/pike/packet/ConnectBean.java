/*
 * Status-result packet that identifies itself on the wire with command 40.
 */
package com.dianping.sdk.pike.packet;

public class ConnectBean extends StatusResultPacket {

    @Override
    public int command() {
        return 40;
    }
}
