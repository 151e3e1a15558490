/*
 * Keeps one process-wide registry of PredictDataUploader instances and looks them up by ID or by
 * bundle. register wraps each uploader in an UploaderHolder named by the uploader's key.
 * getUploaderById asks the MatcherRegistry for that name and returns null when it finds nothing.
 * getUploaderByBundle first turns a bundle into its ID with AlitaBundleUtil and then does the same
 * lookup.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.MatcherRegistry;
import com.sankuai.waimai.alita.core.base.NamedEntry;
import com.sankuai.waimai.alita.core.base.util.AlitaBundleUtil;

public class PredictDataUploaderManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile works with the double-checked locking in getInstance so that another thread never
     * sees a partly built instance.
     */
    public volatile static PredictDataUploaderManager instance;
    public MatcherRegistry<String, UploaderHolder> uploaderMap;

    public PredictDataUploaderManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15661348)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15661348);
        } else {
            uploaderMap = new MatcherRegistry<>();
        }
    }

    public static PredictDataUploaderManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4092894)) {
            return (PredictDataUploaderManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4092894);
        } else {
            // The first null check skips locking once the instance exists. The second check,
            // inside the lock, stops two threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized (PredictDataUploaderManager.class) {
                    if (instance == null) {
                        instance = new PredictDataUploaderManager();
                    }
                }
            }
            return instance;
        }
    }

    @Nullable
    public PredictDataUploader getUploaderById(@NonNull String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 13313901)) {
            return (PredictDataUploader) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 13313901);
        } else {
            NamedEntry<PredictDataUploader> entry = uploaderMap.find(id);
            // find may return null, and in that case null is returned instead of being
            // dereferenced.
            return entry != null ? entry.getValue() : null;
        }
    }

    @Nullable
    public PredictDataUploader getUploaderByBundle(@NonNull String bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 3965010)) {
            return (PredictDataUploader) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 3965010);
        } else {
            // Bundle and ID lookups share one registry, so both paths return the same uploader for
            // the same resolved ID.
            String id = AlitaBundleUtil.getBundleId(bundle);
            return this.getUploaderById(id);
        }
    }

    public void register(@NonNull PredictDataUploader uploader) {
        if (PatchProxy.isSupport(new Object[]{uploader}, this, changeQuickRedirect, 9105738)) {
            PatchProxy.accessDispatch(new Object[]{uploader}, this, changeQuickRedirect, 9105738);
        } else {
            uploaderMap.register(new UploaderHolder(uploader));
        }
    }


    public static class UploaderHolder extends NamedEntry<PredictDataUploader> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Java requires super to come first, so the entry's name and value are taken from
         * uploader.getKey() even when the PatchProxy redirect runs.
         */
        public UploaderHolder(@NonNull PredictDataUploader uploader) {
            super(uploader.getKey(), uploader);
            if (PatchProxy.isSupport(new Object[]{uploader}, this, changeQuickRedirect, 15796794)) {
                PatchProxy.accessDispatch(new Object[]{uploader}, this, changeQuickRedirect, 15796794);
            }
        }
    }
}
