/*
 * Wraps raw bytes as a Base64 string under message type 100, and can absorb another message to
 * carry it in that form. copyTo asks the source to copy itself into this object, records the
 * source's type code in length, and then restores type 100. getData and setData convert between
 * bytes and the stored text with the NO_WRAP flag, so no line breaks appear in the string.
 */
package com.sankuai.xm.im.message.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BinaryPayloadMessage extends Message2{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base64 text of the payload; it starts empty, and getData reports empty as null.
     */
    public String base64Data;
    /**
     * copyTo sets this to the source message's type code, not to a byte count; setData leaves it
     * unchanged.
     */
    public int length;

    public BinaryPayloadMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16334050)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16334050);
            return;
        }
        this.base64Data = "";
        this.length = 0;
        setMsgType(100);
    }

    @Override
    public void copyInto(Message2 msg){
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 2616329)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 2616329);
            return;
        }
        super.copyInto(msg);
        if (!(msg instanceof BinaryPayloadMessage)){
            return;
        }
        BinaryPayloadMessage mirror = (BinaryPayloadMessage) msg;
        mirror.base64Data = base64Data;
        mirror.length = length;
    }

    /**
     * 将原消息的内容复制到自己，并记录原消息的类型
     *
     * @param msg 原信息
     * @return 当前消息对象
     */
    public BinaryPayloadMessage copyTo(Message2 msg){
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 9734198)){
            return (BinaryPayloadMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 9734198);
        }
        if (msg == null){
            return this;
        }

        // The call dispatches to the source's copyInto. A source such as AudioMessage skips its
        // own subtype fields, because this object fails its instanceof check.
        msg.copyInto(this);
        // Example: copying from a freshly built AudioMessage, whose constructor set type 21,
        // leaves length at 21; after the next line the type is 100.
        setLength(msg.getMsgType());
        // Reset after the copy so the result is typed 100 whatever type the copy brought over.
        setMsgType(100);
        return this;
    }

    public String getBase64Data(){
        return base64Data;
    }

    public byte[] getData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15085318)){
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15085318);
        }
        // Null or empty text yields null rather than an empty array.
        if (TextUtils.isEmpty(base64Data)){
            return null;
        }
        return Base64.decode(base64Data, Base64.NO_WRAP);
    }

    public void setBase64Data(String data){
        this.base64Data = data;
    }

    public void setData(byte[] data){
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 8953039)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 8953039);
            return;
        }
        // Base64 output is ASCII, so the default-charset String holds the same text; for example,
        // bytes 1, 2, 3 become "AQID".
        this.base64Data = new String(Base64.encode(data, Base64.NO_WRAP));
    }

    public void setLength(int length){
        this.length = length;
    }

    public int getLength(){
        return length;
    }
}
