/*
 * Adds a sequence id to a group message and classifies the message's role from the admin uid and
 * its concrete class. getRoleType checks the admin uid before the class, so a positive uid
 * outranks the AdminRoleMessage check. copyInto passes seqId on to another GroupRoleMessage after
 * the parent copy.
 */
package com.sankuai.xm.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupRoleMessage extends BaseGroupMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No constructor here sets it, so it starts at 0.
     */
    public long seqId;

    /**
     * Holds role constants; they are compile-time constants, so RoleType.ADMIN works without an
     * outer instance.
     */
    public class RoleType{
        public static final int NORMAL = 0;
        public static final int SUBTYPE = 1;
        public static final int ADMIN = 2;
    }

    public long getSeqId(){
        return seqId;
    }

    public void setSeqId(long seqId){
        if (PatchProxy.isSupport(new Object[]{new Long(seqId)}, this, changeQuickRedirect, 12461908)){
            PatchProxy.accessDispatch(new Object[]{new Long(seqId)}, this, changeQuickRedirect, 12461908);
            return;
        }
        this.seqId = seqId;
    }

    @Override
    public void copyInto(Message2 message2){
        if (PatchProxy.isSupport(new Object[]{message2}, this, changeQuickRedirect, 14455848)){
            PatchProxy.accessDispatch(new Object[]{message2}, this, changeQuickRedirect, 14455848);
            return;
        }
        super.copyInto(message2);
        if (!(message2 instanceof GroupRoleMessage)){
            return;
        }

        GroupRoleMessage mirrorMessage = (GroupRoleMessage) message2;
        mirrorMessage.seqId = seqId;
    }

    public int getRoleType(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1213113)){
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1213113);
        }
        // Example: admin uid 42 gives 2, even for an AdminRoleMessage. Uid 0 on an
        // AdminRoleMessage gives 1, and uid 0 on any class that is not an AdminRoleMessage gives
        // 0.
        if (getAdminUid() > 0L){
            // 群管理员角色
            return RoleType.ADMIN;
        } else if(this instanceof AdminRoleMessage){
            return RoleType.SUBTYPE;
        }
        // 普通群角色
        return RoleType.NORMAL;
    }
}
