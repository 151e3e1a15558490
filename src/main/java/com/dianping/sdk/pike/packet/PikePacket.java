package com.dianping.sdk.pike.packet;

/**
 * A packet the client sends up.
 */
public abstract class PikePacket extends SendBean {
}
