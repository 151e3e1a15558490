/*
 * Holds an audio message's address, duration, title and description, and tags the message with
 * type 21 when it is built. Instances are filled through the setters or the public fields.
 * copyInto carries the four audio fields onto another AudioMessage after the parent's copy has
 * run. Each hooked method first asks PatchProxy whether a Robust patch exists; if one does, it
 * hands the call over and skips its own body.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioMessage extends MediaMessage {

    /**
     * Static patch hook read by every PatchProxy check in this class, so one installed patch
     * applies to all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 语音地址
     */
    public String url;

    /**
     * 语音的时长
     */
    public long length;

    /**
     * 语音标题
     */
    public String title;

    /**
     * 语音描述
     */
    public String description;

    public AudioMessage(){
        // When a patch takes this call, type 21 is not set by this body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8629162)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8629162);
            return;
        }
        setMsgType(21);
    }

    @Override
    public void copyInto(Message2 message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11559065)){
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11559065);
            return;
        }
        // The parent copy runs first so the shared message fields are in place. The audio fields
        // follow only when the target is also an AudioMessage; any other target gets just the base
        // copy.
        super.copyInto(message);
        if (!(message instanceof AudioMessage)){
            return;
        }
        AudioMessage mirror = (AudioMessage) message;
        // String references are copied, so the mirror shares the same url, title and description
        // strings; length is copied by value.
        mirror.length = length;
        mirror.url = url;
        mirror.title = title;
        mirror.description = description;
    }

    /**
     * 获取消息描述
     *
     * @return 消息描述
     */
    public String getDescription(){
        return description;
    }

    /**
     * 获取消息标题
     *
     * @return 消息标题
     */
    public String getTitle(){
        return title;
    }

    /**
     * 获取语音时长
     *
     * @return 语音时长
     */
    public long getLength(){
        return length;
    }

    /**
     * 获取语音地址
     *
     * @return 语音地址
     */
    public String getUrl(){
        return this.url;
    }

    /**
     * 设置语音描述
     *
     * @param description 语音描述
     */
    public void setDescription(String description){
        this.description = description;
    }

    /**
     * 设置语音标题
     *
     * @param title 语音标题
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 设置语音的时长
     *
     * @param length 语音的时长
     */
    public void setLength(long length){
        // This is the only setter here routed through the patch hook. With a patch active, this
        // body leaves length unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(length)}, this, changeQuickRedirect, 8396859)){
            PatchProxy.accessDispatch(new Object[]{new Long(length)}, this, changeQuickRedirect, 8396859);
            return;
        }
        this.length = length;
    }

    /**
     * 设置语音地址
     *
     * @param url 语音地址
     */
    public void setUrl(String url){
        this.url = url;
    }

}
