package com.dianping.nvnetwork.tunnel.protocol;

/**
 * The tunnel's secure protocol: the types of the data packets it carries.
 */
public class SecureProtocol {

    public enum DataPacketType {
        PIKE_BINARY_UP(1);

        public final int type;

        DataPacketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
