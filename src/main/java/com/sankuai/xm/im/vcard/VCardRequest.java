/*
 * Base class for vcard HTTP requests. It resolves the method path into a full URL, collects the
 * requested ids in a set, and serializes them as {tag: [ids]} using the subclass's getRequestTag.
 * When merging is enabled, its inner MergeHandler lets one request take in the uid of another
 * request that has the same merge key. uidSet is shared between toJson and merge, so both lock on
 * it.
 */
package com.sankuai.xm.im.vcard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.BaseRequest;
import com.sankuai.xm.im.http.HttpApiPaths;
import com.sankuai.xm.network.NetworkRequest2;
import com.sankuai.xm.network.httpurlconnection.merge.RequestMerger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VCardRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A HashSet, so an id that arrives twice is sent only once.
     */
    public Set<Long> uidSet;
    public long uid;
    public int batchSize;

    public VCardRequest(String methodPath, boolean enableMerge, int batchSize, Collection<Long> uids) {
        super(HttpApiPaths.buildUrl(methodPath), null);

        if (PatchProxy.isSupport(new Object[]{methodPath, new Byte(enableMerge ? (byte) 1 : (byte) 0), new Integer(batchSize), uids}, this, changeQuickRedirect, 12033087)) {
            PatchProxy.accessDispatch(new Object[]{methodPath, new Byte(enableMerge ? (byte) 1 : (byte) 0), new Integer(batchSize), uids}, this, changeQuickRedirect, 12033087);
            return;
        }

        uidSet = new HashSet<>();
        this.batchSize = batchSize;

        // A null collection leaves the set empty instead of failing.
        if (uids != null) {
            uidSet.addAll(uids);
        }

            // Only requests built with enableMerge get a handler; the others are left without one.
            if (enableMerge) {
                setMergeHandler(new MergeHandler());
            }
    }

    @NonNull
    public abstract String getRequestTag();

    /**
     * Adds uid to the set before serializing when uid is positive, so an id given only through
     * that field is still sent. Example: a user request with uidSet {3, 5} and uid 3 gives
     * {"ul":[3,5]}, and the array order follows the HashSet, not the order of insertion.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8813301)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8813301);
        }
        JSONObject jsonObject = new JSONObject();
        synchronized (uidSet) {
            if (uid > 0 && !uidSet.contains(uid)) {
                uidSet.add(uid);
            }
            jsonObject.put(getRequestTag(), new JSONArray(uidSet));
        }
        return jsonObject;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public final Set<Long> getUidSet() {
        return uidSet;
    }

    public class MergeHandler implements RequestMerger {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MergeHandler() {
            if (PatchProxy.isSupport(new Object[]{VCardRequest.this}, this, changeQuickRedirect, 5335946)) {
                PatchProxy.accessDispatch(new Object[]{VCardRequest.this}, this, changeQuickRedirect, 5335946);
            }
        }

        // folds the uid of the first request into the uid set of the second
        @Override
        public void merge(NetworkRequest2 first, NetworkRequest2 second) {
            if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, 13915584)) {
                PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, 13915584);
                return;
            }
            // A missing request, or one that is not a VCardRequest, is ignored without error.
            if (first == null || second == null ||
                !(first instanceof VCardRequest) ||
                !(second instanceof VCardRequest)) {
                return;
            }

            VCardRequest firstRequest = (VCardRequest) first;
            VCardRequest secondRequest = (VCardRequest) second;
            // Locks the same set that toJson locks, so an id is never added while that set is
            // being turned into JSON.
            synchronized (secondRequest.getUidSet()) {
                secondRequest.getUidSet().add(firstRequest.uid);
            }
        }

        @Override
        public long getMergeInterval() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11676278)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11676278);
            }
            // Returns 500 as the interval for the RequestMerger caller.
            return 500;
        }

        @Override
        public String getMergeKey() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13227065)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13227065);
            }
            // Because MergeHandler is an inner class, this getPath() belongs to the outer request,
            // so only requests whose getPath() values match share a key.
            return getPath();
        }
    }
}
