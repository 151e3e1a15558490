/*
 * Notice message carrying a user's uid, nickname, level, flag, status and timestamp, typed 3 when
 * built. Every field starts at an empty string or zero. copyInto sends all six fields to another
 * NoticeMessage after the parent copy. isMentioned places a direct uid match in front of the
 * parent's mention check.
 */
package com.sankuai.xm.im.message.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoticeMessage extends BaseNoticeMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户uid
     */
    public String uid;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 等级
     */
    public int level;

    /**
     * 标识
     */
    public short flag;

    /**
     * 状态
     */
    public short status;

    /**
     * 消息的时间戳
     */
    public long timestamp;

    public NoticeMessage(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1180412)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1180412);
            return;
        }
        // Strings start empty rather than null, so getUid and getNickname return "" on a fresh
        // notice unless a patch replaced this constructor.
        uid = "";
        nickname = "";
        level = 0;
        flag = 0;
        status = 0;
        timestamp = 0;
        setMsgType(3);
    }

    @Override
    public void copyInto(Message2 message){
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12986773)){
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12986773);
            return;
        }
        // The base copy runs first; a target of another class receives only that.
        super.copyInto(message);
        if (!(message instanceof NoticeMessage)){
            return;
        }
        NoticeMessage mirror = (NoticeMessage) message;
        // Numeric fields are duplicated and the strings shared with the mirror.
        mirror.uid = uid;
        mirror.nickname = nickname;
        mirror.level = level;
        mirror.flag = flag;
        mirror.status = status;
        mirror.timestamp = timestamp;
    }

    /**
     * 判断这个UID是否在消息中被提到。包含是否艾特。
     *
     * @param uid UID
     * @return 是否在消息中被提到，或者艾特
     */
    @Override
    public boolean isMentioned(String uid){
        // A patched implementation returns a Boolean, which is unboxed here.
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, 15380080)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, 15380080);
        }
        // A null or empty argument returns false before any comparison, so a fresh notice whose
        // uid is still "" never matches, and the parent check is not consulted.
        if (TextUtils.isEmpty(uid)){
            return false;
        }
        // The comparison goes through getUid, so a subclass overriding that getter changes what
        // counts as a match. equals is called on the argument, which is known to be non-empty at
        // this point.
        if (uid.equals(this.getUid())){
            return true;
        }
        // Reached only when the notice's own uid differs. For example, argument "7" on a notice
        // with uid "7" returns true above without reaching this line.
        return super.isMentioned(uid);
    }

    /**
     * 获取用户等级
     *
     * @return 用户等级
     */
    public int getLevel(){
        return level;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public short getStatus(){
        return status;
    }

    /**
     * 获取昵称
     *
     * @return 昵称
     */
    public String getNickname(){
        return nickname;
    }

    /**
     * 获取用户UID
     *
     * @return 用户UID
     */
    public String getUid(){
        return uid;
    }

    /**
     * 获取消息的时间戳
     *
     * @return 消息的时间戳
     */
    public long getTimestamp(){
        return timestamp;
    }

    /**
     * 获取标识
     *
     * @return 标识
     */
    public short getFlag(){
        return flag;
    }

    /**
     * 设置用户等级
     *
     * @param level 用户等级
     */
    public void setLevel(int level){
        this.level = level;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(short status){
        this.status = status;
    }

    /**
     * 设置昵称
     *
     * @param nickname 昵称
     */
    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    /**
     * 设置用户UID
     *
     * @param uid 用户UID
     */
    public void setUid(String uid){
        this.uid = uid;
    }

    /**
     * 设置消息的时间戳
     *
     * @param timestamp 消息的时间戳
     */
    public void setTimestamp(long timestamp){
        // With a patch active, this body leaves timestamp unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 12384660)){
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 12384660);
            return;
        }
        this.timestamp = timestamp;
    }

    /**
     * 设置标识
     *
     * @param flag 标识
     */
    public void setFlag(short flag){
        this.flag = flag;
    }
}
