/*
 * Builds user-info requests for /uinfo/api/v1/user/get, either for one id with merging enabled or
 * for a batch of ids without merging. Both forms pass a batch size of 1. The tag "ul" becomes the
 * JSON key of the id array, e.g. {"ul":[42]} for new UserInfoRequest(42).
 */
package com.sankuai.xm.im.vcard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

public class UserInfoRequest extends VCardRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoRequest(long uid) {
        super("/uinfo/api/v1/user/get", true, 1, Collections.singletonList(uid));
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, changeQuickRedirect, 14340874)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, changeQuickRedirect, 14340874);
            return;
        }
        // Only the single-id form sets uid, which is the value MergeHandler carries into another
        // request; the batch form leaves it at 0.
        this.uid = uid;
    }

    public UserInfoRequest(Collection<Long> uids) {
        super("/uinfo/api/v1/user/get", false, 1, uids);
        if (PatchProxy.isSupport(new Object[]{uids}, this, changeQuickRedirect, 10371421)) {
            PatchProxy.accessDispatch(new Object[]{uids}, this, changeQuickRedirect, 10371421);
        }
    }

    @Override
    @NonNull
    public String getRequestTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12747962)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12747962);
        }
        return "ul";
    }
}
