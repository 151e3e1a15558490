/*
 * Holds one conversation's read-sync state as an entity stored in the sync_read table and keyed by
 * chat_key. The table and column-name constants feed the @Entity and @Property annotations.
 * DBWrongSyncRead$$TableProxy calls the getters when building rows and the setters when reading a
 * cursor. The constructor and the four long setters pass through the Robust patch dispatcher
 * before doing their work, while the other accessors read or assign directly.
 */
package com.sankuai.xm.im.cache.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.tinyormapt.annotation.Entity;
import com.sankuai.xm.tinyormapt.annotation.GetM;
import com.sankuai.xm.tinyormapt.annotation.Id;
import com.sankuai.xm.tinyormapt.annotation.NotNull;
import com.sankuai.xm.tinyormapt.annotation.Property;
import com.sankuai.xm.tinyormapt.annotation.SetM;

@Entity(name = DBWrongSyncRead.TABLE_NAME)
public final class DBWrongSyncRead {
    public static final String TABLE_NAME = "sync_read";

    public static final String CHAT_KEY = "chat_key";
    public static final String CHANNEL = "channel";
    public static final String PEER_APPID = "peerAppid";
    public static final String LOCAL_SERVER_STAMP = "lsts";
    public static final String REMOTE_SERVER_STAMP = "rsts";
    public static final String REMOTE_UNREAD = "r_unread";
    public static final String REMOTE_UPDATE_STAMP = "r_uts";
    public static final String REMOTE_MAX_UNREAD_STS = "r_mu_sts";
    public static final String DIRECTION = "dir";

    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The primary key. The proxy's where clause selects rows by this value alone and leaves it out
     * of update, and query reads it back with getString.
     */
    @Id
    @Property(name = CHAT_KEY)
    @NotNull
    private String mChatKey;

    /**
     * 会话所属的业务线
     */
    @Property(name = CHANNEL)
    private short mChannel;
    /**
     * 对端的appid
     */
    @Property(name = PEER_APPID)
    private short mPeerAppId;
    /**
     * 本地最大已读sts
     */
    @Property(name = LOCAL_SERVER_STAMP)
    private long mLsts;
    /**
     * 远端最大已读sts
     */
    @Property(name = REMOTE_SERVER_STAMP)
    private long mRsts;
    /**
     * 远端未读消息数
     */
    @Property(name = REMOTE_UNREAD)
    private int mUnread;
    /**
     * 远端未读消息数的更新时间戳
     */
    @Property(name = REMOTE_UPDATE_STAMP)
    private long mUts;
    /**
     * 远端最大未读sts
     */
    @Property(name = REMOTE_MAX_UNREAD_STS)
    private long mMaxUnreadSts;
    /**
     * 已读同步方向
     */
    @Property(name = DIRECTION)
    private int mDir;

    /**
     * Only when no patch handles construction are channel and peer app id set to 0 explicitly. The
     * other fields keep Java defaults (0 or null), which is also what the proxy's query leaves in
     * place for columns absent from a cursor.
     */
    public DBWrongSyncRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272b537e5818e6d56d1d09a3f4085d7b", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272b537e5818e6d56d1d09a3f4085d7b", new Class[0], void.class);
        } else {
            mChannel = 0;
            mPeerAppId = 0;
        }
    }

    @GetM(property = "mChatKey")
    public final String getChatKey() {
        return mChatKey;
    }

    @SetM(property = "mChatKey")
    public final void setChatKey(String chatKey) {
        mChatKey = chatKey;
    }

    @GetM(property = "mChannel")
    public final short getChannel() {
        return mChannel;
    }

    @SetM(property = "mChannel")
    public final void setChannel(short channel) {
        mChannel = channel;
    }

    @GetM(property = "mPeerAppId")
    public final short getPeerAppid() {
        return mPeerAppId;
    }

    /**
     * The accessor is spelled Appid while the field is mPeerAppId, and the annotation string
     * follows the field.
     */
    @SetM(property = "mPeerAppId")
    public final void setPeerAppid(short peerAppid) {
        mPeerAppId = peerAppid;
    }

    @GetM(property = "mLsts")
    public final long getLsts() {
        return mLsts;
    }

    /**
     * Unlike the short and int setters, this one and the other long setters check the patch hook
     * first, so a patch can intercept the values the proxy's query assigns.
     */
    @SetM(property = "mLsts")
    public final void setLsts(long lsts) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(lsts)}, this, changeQuickRedirect, false, "b5d3c8fd6df84bd487f813b65eaa4ee6", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(lsts)}, this, changeQuickRedirect, false, "b5d3c8fd6df84bd487f813b65eaa4ee6", new Class[]{long.class}, void.class);
        } else {
            mLsts = lsts;
        }
    }

    @GetM(property = "mRsts")
    public final long getRsts() {
        return mRsts;
    }

    @SetM(property = "mRsts")
    public final void setRsts(long rsts) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(rsts)}, this, changeQuickRedirect, false, "20d2bb7a0c03ca4fde4aee0d415eded1", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(rsts)}, this, changeQuickRedirect, false, "20d2bb7a0c03ca4fde4aee0d415eded1", new Class[]{long.class}, void.class);
        } else {
            mRsts = rsts;
        }
    }

    @GetM(property = "mUnread")
    public final int getUnread() {
        return mUnread;
    }

    @SetM(property = "mUnread")
    public final void setUnread(int unread) {
        this.mUnread = unread;
    }

    @GetM(property = "mUts")
    public final long getUts() {
        return mUts;
    }

    /**
     * Sets the time the remote unread count was updated; it is stored in the r_uts column,
     * separate from the read stamps lsts and rsts.
     */
    @SetM(property = "mUts")
    public final void setUts(long uts) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(uts)}, this, changeQuickRedirect, false, "1e0cac5008b9ba74df43f8cb7fd224b0", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(uts)}, this, changeQuickRedirect, false, "1e0cac5008b9ba74df43f8cb7fd224b0", new Class[]{long.class}, void.class);
        } else {
            mUts = uts;
        }
    }

    @GetM(property = "mMaxUnreadSts")
    public final long getMaxUnreadSts() {
        return mMaxUnreadSts;
    }

    @SetM(property = "mMaxUnreadSts")
    public final void setMaxUnreadSts(long maxUnreadSts) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(maxUnreadSts)}, this, changeQuickRedirect, false, "981b3b2df3f7c203f88c3f0ae861efa3", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(maxUnreadSts)}, this, changeQuickRedirect, false, "981b3b2df3f7c203f88c3f0ae861efa3", new Class[]{long.class}, void.class);
        } else {
            mMaxUnreadSts = maxUnreadSts;
        }
    }

    @GetM(property = "mDir")
    public final int getDir() {
        return mDir;
    }

    /**
     * The parameter is named direction but stored in mDir and persisted as the dir column; no
     * range is enforced on the value.
     */
    @SetM(property = "mDir")
    public final void setDir(int direction) {
        mDir = direction;
    }

}
