/*
 * Sticker message built on LinkMessage, with its own address, thumbnail address, name, md5 and a
 * size code, typed 19 when built. The size code moves between int and text through setSizeTypeName
 * and getSizeTypeName, and both fall back to THUMB. copyInto runs the LinkMessage copy first, then
 * copies the five sticker fields to another StickerMessage.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerMessage extends LinkMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Size codes stored in sizeType: 0 for a thumbnail, 1 for big, 2 for static.
     */
    public final class SizeType{
        public static final int THUMB = 0;
        public static final int BIG = 1;
        public static final int STATIC = 2;
    }

    /**
     * Hides LinkMessage.url. The setter, getter and copyInto here use this field, while
     * LinkMessage's own code keeps using its separate url field.
     */
    public String url;
    public String thumbnailUrl;
    public String name;
    public String md5;
    public int sizeType;

    /**
     * 表情大小. THUMB:缩略图,BIG:大图;STATIC:静图
     *
     * @param sizeTypeName THUMB/BIG/STATIC
     */
    public void setSizeTypeName(String sizeTypeName){
        if (PatchProxy.isSupport(new Object[]{sizeTypeName}, this, changeQuickRedirect, 15140406)){
            PatchProxy.accessDispatch(new Object[]{sizeTypeName}, this, changeQuickRedirect, 15140406);
            return;
        }
        // The match is exact and case-sensitive; "big", null or any unknown text falls through to
        // THUMB.
        if ("STATIC".equals(sizeTypeName)){
            sizeType = SizeType.STATIC;
        } else if ("BIG".equals(sizeTypeName)) {
            sizeType = SizeType.BIG;
        } else {
            sizeType = SizeType.THUMB;
        }
    }

    public StickerMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 969143)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 969143);
            return;
        }
        // The LinkMessage constructor has already run and set type 11; this replaces it with 19.
        sizeType = SizeType.THUMB;
        setMsgType(19);
    }

    @Override
    public void copyInto(Message2 message2){
        if (PatchProxy.isSupport(new Object[]{message2}, this, changeQuickRedirect, 7606992)){
            PatchProxy.accessDispatch(new Object[]{message2}, this, changeQuickRedirect, 7606992);
            return;
        }
        // The LinkMessage copy, including its own url field, runs before the sticker fields are
        // copied.
        super.copyInto(message2);
        if (!(message2 instanceof StickerMessage)){
            return;
        }

        StickerMessage mirrorMessage = (StickerMessage) message2;
        mirrorMessage.url = url;
        mirrorMessage.thumbnailUrl = thumbnailUrl;
        mirrorMessage.name = name;
        mirrorMessage.md5 = md5;
        mirrorMessage.sizeType = sizeType;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl){
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setMd5(String md5){
        this.md5 = md5;
    }

    /**
     * 获取表情尺寸
     *
     * @return "THUMB"/"BIG"/"STATIC"
     */
    public String getSizeTypeName(){
        // Unknown codes map to "THUMB". For example, after setSizeType(7) this returns "THUMB"
        // while getSizeType still returns 7.
        switch (sizeType){
            case SizeType.BIG:
                return "BIG";
            case SizeType.STATIC:
                return "STATIC";
            case SizeType.THUMB:
            default:
                return "THUMB";
        }
    }

    /**
     * 获取表情尺寸
     *
     * @return THUMB/BIG/STATIC
     */
    public int getSizeType(){
        return sizeType;
    }

    /**
     * 设置表情大小
     *
     * @param sizeType THUMB/BIG/STATIC
     */
    public void setSizeType(int sizeType){
        // No range check; any int is stored as given.
        this.sizeType = sizeType;
    }

    public String getName(){
        return name;
    }

    public String getUrl(){
        return url;
    }

    public String getThumbnailUrl(){
        return thumbnailUrl;
    }

    public String getMd5(){
        return md5;
    }

}
