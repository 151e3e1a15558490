/*
 * Parses a notice packet. After the ProtoPacket header handled by super.decode, it reads a
 * creation time, a level, a user id and a count, in that order. The parsed values stay in public
 * fields with plain accessors, and the setters for createTime and userId can be redirected through
 * changeQuickRedirect.
 */
package com.sankuai.xm.base.proto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class UserNotice extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public long createTime;
    public long userId;
    public short level;

    public UserNotice() {
    }

    @Override
    public void decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 4617513)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 4617513);
            return;
        }
        // The wire layout is long, short, long, int, which differs from the order the fields are
        // declared in, so the declarations are no guide to the byte order.
        super.decode(bytes);
        createTime = readLong();
        level = readShort();
        userId = readLong();
        count = readInt();
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUserId() {
        return userId;
    }

    public short getLevel() {
        return level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * When the redirect handles the call, this returns without assigning the field.
     */
    public void setCreateTime(long createTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, changeQuickRedirect, 15921835)){
            PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeQuickRedirect, 15921835);
            return;
        }
        this.createTime = createTime;
    }

    public void setUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, 2655832)){
            PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, 2655832);
            return;
        }
        this.userId = userId;
    }

    public void setLevel(short level) {
        this.level = level;
    }
}
