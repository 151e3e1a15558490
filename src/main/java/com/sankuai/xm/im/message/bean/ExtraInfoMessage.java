/*
 * Carries a card with a title, subtitle, content, link and thumbnail address under message type
 * 13. The constructor sets all five text fields to empty strings, so the getters return "" rather
 * than null until a setter or a direct field write changes them. copyInto copies all five onto
 * another ExtraInfoMessage after the parent's copy.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtraInfoMessage extends Message2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 标题
    public String title;

    // 副标题
    public String subtitle;

    // 内容
    public String content;

    // 卡片信息跳转地址
    public String url;

    // 缩略图 URL
    public String thumbUrl;

    public ExtraInfoMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11430497)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11430497);
            return;
        }
        // When a patch handles the constructor, these empty defaults and the type code are left to
        // the patch.
        this.title = "";
        this.subtitle = "";
        this.content = "";
        this.url = "";
        this.thumbUrl = "";
        setMsgType(13);
    }

    @Override
    public void copyInto(Message2 message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13326395)){
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13326395);
            return;
        }
        // Base fields are copied before the card fields; a target of another class gets only the
        // base copy.
        super.copyInto(message);
        if (!(message instanceof ExtraInfoMessage)){
            return;
        }
        ExtraInfoMessage mirror = (ExtraInfoMessage) message;
        // String references are shared with the mirror, and because strings are immutable, later
        // setter calls on either object do not affect the other.
        mirror.title = title;
        mirror.subtitle = subtitle;
        mirror.content = content;
        mirror.url = url;
        mirror.thumbUrl = thumbUrl;
    }

    public String getContent(){
        return content;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public String getThumbUrl(){
        return thumbUrl;
    }

    public String getUrl(){
        return url;
    }

    public String getTitle(){
        return title;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setThumbUrl(String thumbUrl){
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setTitle(String title){
        this.title = title;
    }
}
