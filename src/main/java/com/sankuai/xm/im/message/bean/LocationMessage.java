/*
 * Describes a map message with a title, subtitle, map width and height, and a duration, tagged
 * with type 10 when built. All fields start at zero or empty strings, and the setters replace them
 * one at a time. copyInto passes all five fields to another LocationMessage after the parent's
 * copy. Only the constructor, copyInto and setDuration go through the Robust patch check; the
 * other accessors act on the fields directly.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationMessage extends IMMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 时长
     */
    public long duration;

    /**
     * 地图消息标题
     */
    public String title;

    /**
     * 地图消息副标题
     */
    public String subtitle;

    /**
     * 地图的宽度
     */
    public short width;

    /**
     * 地图的高度
     */
    public short height;

    public LocationMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7355987)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7355987);
            return;
        }
        // When a patch handles the constructor, these defaults and type 10 are left to the patch.
        this.duration = 0;
        this.title = "";
        this.subtitle = "";
        this.width = 0;
        this.height = 0;
        setMsgType(10);
    }

    @Override
    public void copyInto(Message2 message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 4710026)){
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 4710026);
            return;
        }
        // The base copy runs first; a target that is not a LocationMessage receives only that.
        super.copyInto(message);
        if (!(message instanceof LocationMessage)){
            return;
        }
        LocationMessage mirror = (LocationMessage) message;
        // Numbers are copied by value, while the title and subtitle strings are shared with the
        // mirror.
        mirror.duration = duration;
        mirror.title = title;
        mirror.subtitle = subtitle;
        mirror.width = width;
        mirror.height = height;
    }

    /**
     * 获取时长
     *
     * @return 时长
     */
    public long getDuration(){
        return duration;
    }

    /**
     * 获取地图消息的宽度
     *
     * @return 地图消息的宽度
     */
    public short getWidth(){
        return this.width;
    }

    /**
     * 获取地图消息的高度
     *
     * @return 地图消息的高度
     */
    public short getHeight(){
        return this.height;
    }

    /**
     * 获取地图消息的标题
     *
     * @return 地图消息的标题
     */
    public String getTitle(){
        return this.title;
    }

    /**
     * 获取地图消息的副标题
     *
     * @return 地图消息的副标题
     */
    public String getSubtitle(){
        return this.subtitle;
    }

    /**
     * 设置地图消息的标题
     *
     * @param title 地图消息的标题
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 设置地图消息的副标题
     *
     * @param subtitle 地图消息的副标题
     */
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    /**
     * 设置地图消息的高度
     *
     * @param height 地图消息的高度
     */
    public void setHeight(short height){
        // A short holds -32768 to 32767; a caller casting an int such as 40000 passes -25536.
        this.height = height;
    }

    /**
     * 设置地图消息的宽度
     *
     * @param width 地图消息的宽度
     */
    public void setWidth(short width){
        // Same short range as the height; there is no check for negative or zero widths.
        this.width = width;
    }

    /**
     * 设置时长
     *
     * @param duration 时长
     */
    public void setDuration(long duration){
        // With a patch active, this body leaves duration unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, 9961755)){
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, 9961755);
            return;
        }
        this.duration = duration;
    }

}
