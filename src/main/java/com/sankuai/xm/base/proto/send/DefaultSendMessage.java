/*
 * Binds the send message to a ProtoPacket: the constructor installs a new packet as the inherited
 * delegate, and getText and setText go through that packet's label, never the content field.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public abstract class DefaultSendMessage extends BaseSendMessage<ProtoHeader> {

    public DefaultSendMessage() {
        super();
        delegate = new ProtoPacket();
    }

    @Override
    public void setText(String text) {
        getDelegate().setLabel(text);
    }

    @Override
    public ProtoPacket getDelegate() {
        return (ProtoPacket) delegate;
    }

    @Override
    public String getText() {
        return getDelegate().getLabel();
    }
}
