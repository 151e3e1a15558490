package com.sankuai.xm.im.message.bean;

/**
 * A contact-card message: it names a person or group whose card the chat kit's row shows, with the
 * name and portrait that the card query answers.
 */
public class VCardMessage extends IMMessage {
    /** The user the card shows. */
    public long uid;
}
