// Stands in for protobuf-lite's InvalidProtocolBufferException, under the shrunk name r.
package com.google.protobuf;

import java.io.IOException;

public class r extends IOException {

    private Object unfinishedMessage;

    public r(String description) {
        super(description);
    }

    /**
     * Keeps the message that was being parsed when the error came (setUnfinishedMessage).
     */
    public r j(Object unfinishedMessage) {
        this.unfinishedMessage = unfinishedMessage;
        return this;
    }
}
