/*
 * Holds one group entry as stored in the group_list table: id, name, uts, type and channel. The
 * @Entity, @Id and @Property annotations name the table and its columns. GroupListItem$$TableProxy
 * reads and writes these fields through the annotated getters and setters, using the same column
 * names. A new instance starts with type 1, and that value survives when a query cursor lacks the
 * type column.
 */
package com.sankuai.xm.imui.controller.group.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.tinyormapt.annotation.Entity;
import com.sankuai.xm.tinyormapt.annotation.GetM;
import com.sankuai.xm.tinyormapt.annotation.Id;
import com.sankuai.xm.tinyormapt.annotation.Property;
import com.sankuai.xm.tinyormapt.annotation.SetM;

@Entity(name = GroupListItem.TABLE_NAME)
public class GroupListItem {
    /**
     * Except for GROUP_CHANNEL, the table proxy spells these column names as literals, so any
     * change to a value here must be matched there.
     */
    public static final String TABLE_NAME = "group_list";
    public static final String GROUP_ID = "gid";
    public static final String GROUP_NAME = "name";
    public static final String UPDATE_TIME = "uts";
    public static final String GROUP_TYPE = "type";
    public static final String GROUP_CHANNEL = "channel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * gid is the primary key, and the table definition disables auto-increment for it, so it must
     * be set before an insert.
     */
    @Id
    @Property(name = GROUP_ID)
    private long mGid;
    @Property(name = GROUP_NAME)
    private String mName;
    @Property(name = UPDATE_TIME)
    private long mUts;
    @Property(name = GROUP_TYPE)
    private int mType;
    @Property(name = GROUP_CHANNEL)
    private short mChannel;

    public GroupListItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cfc9c4610f993dbfa49222004ebe729", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cfc9c4610f993dbfa49222004ebe729", new Class[0], Void.TYPE);
            return;
        }
        // Type defaults to 1; a later setType call or a queried type column overrides it.
        mType = 1;
    }

    @GetM(property = "mGid")
    public long getGid() {
        return mGid;
    }

    /**
     * Only some members route through PatchProxy: the constructor, setGid, setUts and toString do,
     * while the getters and the name, type and channel setters assign or return directly.
     */
    @SetM(property = "mGid")
    public void setGid(long gid) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, "90a97efaae32f5ce1b3787c104852c52", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, "90a97efaae32f5ce1b3787c104852c52", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mGid = gid;
    }

    @GetM(property = "mName")
    public String getName() {
        return mName;
    }

    @SetM(property = "mName")
    public void setName(String name) {
        mName = name;
    }

    @GetM(property = "mUts")
    public long getUts() {
        return mUts;
    }

    @SetM(property = "mUts")
    public void setUts(long uts) {
        if (PatchProxy.isSupport(new Object[]{new Long(uts)}, this, changeQuickRedirect, false, "fa693b40adcc37fe2f47532bb96b5c58", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uts)}, this, changeQuickRedirect, false, "fa693b40adcc37fe2f47532bb96b5c58", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mUts = uts;
    }

    @GetM(property = "mType")
    public int getType() {
        return mType;
    }

    @SetM(property = "mType")
    public void setType(int type) {
        mType = type;
    }

    @GetM(property = "mChannel")
    public short getChannel() {
        return mChannel;
    }

    @SetM(property = "mChannel")
    public void setChannel(short channel) {
        mChannel = channel;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9671313d21799f103485d78f3fedb55b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9671313d21799f103485d78f3fedb55b", new Class[0], String.class);
        }
        // The name is wrapped in single quotes, so leading or trailing spaces stay visible, and a
        // null name prints as 'null'.
        return "GroupListItem{" +
                "mGid=" + mGid +
                ", mName='" + mName + '\'' +
                ", mUts=" + mUts +
                ", mType=" + mType +
                ", mChannel=" + mChannel +
                '}';
    }
}
