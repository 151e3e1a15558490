/*
 * Makes the seven share-step methods inherited from ShareActivity final, so subclasses cannot
 * override them. Each override first checks PatchProxy for a patch held in changeQuickRedirect and
 * runs that instead. Otherwise it calls the ShareActivity version unchanged. No state is added, so
 * call order and any shared state are whatever ShareActivity defines.
 */
package com.sankuai.android.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.model.ShareBase.ShareChannel;
import com.sankuai.android.share.model.ShareListener.ShareResultCode;

/**
 * Declares no abstract members of its own; a subclass must still meet whatever ShareActivity
 * requires.
 */
public abstract class AbstractShareActivity extends ShareActivity {
    /**
     * Patch slot read by every PatchProxy check in this class; while it holds no patch for a
     * method, that method's super call runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractShareActivity() {
        // A patch here runs after the implicit ShareActivity constructor, which Java always runs
        // first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Being final, this and the overrides below cannot be replaced by a subclass, only by a patch
     * through changeQuickRedirect.
     */
    @Override
    public final void prepareShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", new Class[0], Void.TYPE);
            return;
        }
        super.prepareShare();
    }

    @Override
    public final void startShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", new Class[0], Void.TYPE);
            return;
        }
        super.startShare();
    }

    @Override
    public final void cancelShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", new Class[0], Void.TYPE);
            return;
        }
        super.cancelShare();
    }

    @Override
    public final void finishShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", new Class[0], Void.TYPE);
            return;
        }
        super.finishShare();
    }

    @Override
    public final void resumeShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", new Class[0], Void.TYPE);
            return;
        }
        super.resumeShare();
    }

    @Override
    public final void pauseShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", new Class[0], Void.TYPE);
            return;
        }
        super.pauseShare();
    }

    /**
     * Passes the channel and result code to ShareActivity as received; a patch, if present, gets
     * both in an Object array in the same order.
     */
    @Override
    public final void onShareResult(ShareChannel shareChannel, ShareResultCode shareResultCode) {
        if (PatchProxy.isSupport(new Object[]{shareChannel, shareResultCode}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", 4611686018427387904L, new Class[]{ShareChannel.class, ShareResultCode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareChannel, shareResultCode}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", new Class[]{ShareChannel.class, ShareResultCode.class}, Void.TYPE);
            return;
        }
        super.onShareResult(shareChannel, shareResultCode);
    }
}
