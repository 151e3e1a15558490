/*
 * Older message form holding a status, a raw byte payload, width, height and a JSON extra object,
 * typed -2 when built. Status starts at 0, width and height at -1, and data and extra at null.
 * copyInto hands all five fields to another LegacyMessage after the parent copy. Apart from the
 * constructor and copyInto, every method is a plain field accessor.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Marked deprecated, so the compiler warns wherever this class is used.
 */
@Deprecated
public class LegacyMessage extends Message2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 消息的状态
     */
    public int msgStatus;

    /**
     * 消息中的二进制数据
     */
    public byte[] data;

    /**
     * 消息中的宽度
     */
    public int width;

    /**
     * 消息中的高度
     */
    public int height;

    /**
     * 消息的扩展内容
     */
    public JSONObject extra;

    public LegacyMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7511285)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7511285);
            return;
        }
        msgStatus = 0;
        data = null;
        // An unset size reads as -1 through getWidth and getHeight.
        width = -1;
        height = -1;
        setMsgType(-2);
    }

    @Override
    public void copyInto(Message2 msg){
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 13314917)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 13314917);
            return;
        }
        // Base copy first; a target that is not a LegacyMessage stops after it.
        super.copyInto(msg);
        if (!(msg instanceof LegacyMessage)){
            return;
        }

        LegacyMessage mirror = (LegacyMessage) msg;
        mirror.msgStatus = msgStatus;
        // The byte array and the JSONObject are shared by reference, so changing their contents
        // through either message shows up in both.
        mirror.data = data;
        mirror.width = width;
        mirror.height = height;
        mirror.extra = extra;
    }

    /**
     * 获取消息中的宽度
     *
     * @return 消息中的宽度
     */
    public int getWidth(){
        return width;
    }

    /**
     * 获取消息中的高度
     *
     * @return 消息中的高度
     */
    public int getHeight(){
        return height;
    }

    /**
     * 获取消息中的二进制数据
     *
     * @return 消息中的二进制数据
     */
    public byte[] getData(){
        return data;
    }

    /**
     * 获取消息的扩展内容
     *
     * @return 消息的扩展内容
     */
    public JSONObject getExtra(){
        return extra;
    }

    /**
     * 获取消息的状态
     *
     * @return 消息的状态
     */
    public int getMsgStatus(){
        return msgStatus;
    }

    /**
     * 设置消息中的宽度
     *
     * @param width 消息中的宽度
     */
    public void setWidth(int width){
        this.width = width;
    }

    /**
     * 设置消息中的高度
     *
     * @param height 消息中的高度
     */
    public void setHeight(int height){
        this.height = height;
    }

    /**
     * 设置消息中的二进制数据
     *
     * @param data 消息中的二进制数据
     */
    public void setData(byte[] data){
        // Stores the caller's array itself, so later writes to that array change this message's
        // payload.
        this.data = data;
    }

    /**
     * 设置消息的扩展内容
     *
     * @param extra 消息的扩展内容
     */
    public void setExtra(JSONObject extra){
        this.extra = extra;
    }

    /**
     * 设置消息的状态
     *
     * @param msgStatus 消息的状态
     */
    public void setMsgStatus(int msgStatus){
        this.msgStatus = msgStatus;
    }

}
