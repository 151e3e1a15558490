package com.sankuai.xm.im.message.bean;

/**
 * The base of the messages of a group: the uid of the group admin the message is from, 0 when it
 * is not from an admin.
 */
public class BaseGroupMessage extends Message2 {
    public long adminUid;

    public long getAdminUid() {
        return adminUid;
    }

    @Override
    public void copyInto(Message2 message) {
        super.copyInto(message);
        if (message instanceof BaseGroupMessage) {
            ((BaseGroupMessage) message).adminUid = adminUid;
        }
    }
}
