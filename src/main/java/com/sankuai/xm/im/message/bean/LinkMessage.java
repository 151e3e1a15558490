package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Link preview message, created with type 11, and the base class of StickerMessage.
 */
public class LinkMessage extends IMMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回对应 URL 的标题内容。
     */
    public String title;

    /**
     * 返回对应 URL 的内容摘要。
     */
    public String summary;

    /**
     * 返回对应 URL 的图片链接。为空表示没有图片链接。
     */
    public String imageUrl;

    /**
     * The URL the message links to.
     */
    public String url;

    public LinkMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6882716)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6882716);
            return;
        }
        // Fields start as "", so an imageUrl of "" means there is no image link.
        title = "";
        summary = "";
        imageUrl = "";
        url = "";
        setMsgType(11);
    }

    @Override
    public void copyInto(Message2 message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11780416)){
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11780416);
            return;
        }
        // Subclasses call this method first, so fields added here are copied for every subclass
        // too.
        super.copyInto(message);
        if (!(message instanceof LinkMessage)){
            return;
        }
        LinkMessage mirror = (LinkMessage) message;
        mirror.title = title;
        mirror.summary = summary;
        mirror.imageUrl = imageUrl;
        mirror.url = url;
    }

    /**
     * 返回对应 URL 的标题内容
     *
     * @return 标题内容
     */
    public String getTitle(){
        return title;
    }

    /**
     * 返回对应 URL 的图片链接。为空表示没有图片链接。
     *
     * @return 图片链接
     */
    public String getImageUrl(){
        return imageUrl;
    }

    /**
     * 返回对应 URL 的内容摘要
     *
     * @return 内容摘要
     */
    public String getSummary(){
        return summary;
    }

    /**
     * 设置对应 URL 的标题内容
     *
     * @param title 标题内容
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 设置对应 URL 的图片链接
     *
     * @param imageUrl 图片链接
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 设置对应 URL 的内容摘要
     *
     * @param summary 内容摘要
     */
    public void setSummary(String summary){
        this.summary = summary;
    }

}
