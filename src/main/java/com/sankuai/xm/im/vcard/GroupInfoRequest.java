/*
 * Builds group-info requests for the vcard endpoint /ginfo/api/v1/get, either for one id with
 * merging enabled so that nearby single requests can be folded together, or for a batch of ids
 * with merging off. Both forms pass a batch size of 2. The tag "gul" becomes the JSON key of the
 * id array, e.g. {"gul":[7]} for new GroupInfoRequest(7).
 */
package com.sankuai.xm.im.vcard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

public class GroupInfoRequest extends VCardRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupInfoRequest(long uid) {
        super("/ginfo/api/v1/get", true, 2, Collections.singletonList(uid));
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, changeQuickRedirect, 596641)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, changeQuickRedirect, 596641);
            return;
        }
        // MergeHandler copies this uid field into another request's set. Only the single-id
        // constructor sets it; the batch constructor leaves it at 0.
        this.uid = uid;
    }

    public GroupInfoRequest(Collection<Long> uids) {
        super("/ginfo/api/v1/get", false, 2, uids);
        if (PatchProxy.isSupport(new Object[]{uids}, this, changeQuickRedirect, 9016718)) {
            PatchProxy.accessDispatch(new Object[]{uids}, this, changeQuickRedirect, 9016718);
        }
    }

    @Override
    @NonNull
    public String getRequestTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14169272)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14169272);
        }
        return "gul";
    }
}
