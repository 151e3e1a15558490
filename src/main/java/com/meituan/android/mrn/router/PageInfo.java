/*
 * Builds a snapshot record of one Activity as a page: an id from the activity's hashCode, the
 * launch URL from its intent and, for MRNBaseActivity instances, the biz, entry and component from
 * the scene delegate's SceneInfo2 plus the delegate's root tag. The activity is held only through
 * a WeakReference, so getActivity can return null once it has been collected. The same fields can
 * be exported as a JSONObject or a React Native WritableMap with identical keys, where type is
 * "MRN" or "native". Two records are equal when their ids match.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面信息
 */
public class PageInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
    public String id;
    public String biz;
    public String entry;
    public String component;
    /**
     * Stays -1 when the activity is not an MRN page or has no scene delegate.
     */
    public int rootTag;
    public WeakReference<Activity> activityRef;
    public boolean isMrn;

    public PageInfo(Activity activity) {
        // When PatchProxy reports a registered redirect for this member, the dispatched handler
        // runs instead and the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1914304)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1914304);
            return;
        }
        // A null activity yields an empty record: all strings null, not MRN, rootTag -1; two such
        // records are equal, since TextUtils.equals treats two null ids as equal.
        if (activity == null) {
            activityRef = null;
            url = id = biz = entry = component = null;
            isMrn = false;
            rootTag = -1;
            return;
        }
        activityRef = new WeakReference<>(activity);
        // The id is the decimal text of hashCode, e.g. a hashCode of 255 gives "255".
        id = String.valueOf(activity.hashCode());
        isMrn = activity instanceof MRNBaseActivity;
        // Locals collect the values and are copied to the fields at the end, so any value whose
        // delegate or scene is missing keeps its null or -1 default.
        String url = null, biz = null, entry = null, component = null;
        int rootTag = -1;
        Intent intent = activity.getIntent();
        // The full data string, query included, is kept because PageManager.urlMatches reads MRN
        // query parameters from it.
        url = intent == null ? null : intent.getDataString();
        if (isMrn) {
            MRNBaseActivity mrn = ((MRNBaseActivity) activity);
            MRNSceneCompatDelegate delegate = mrn.getSceneDelegate();
            if (delegate != null) {
                SceneInfo2 scene = delegate.getSceneInfo();
                if (scene != null) {
                    biz = scene.getBiz();
                    entry = scene.getEntry();
                    component = scene.getComponent();
                }
                // The root tag is read from the delegate even when it has no scene info.
                rootTag = delegate.getRootTag();
            }
        }
        this.url = url;
        this.biz = biz;
        this.entry = entry;
        this.component = component;
        this.rootTag = rootTag;
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4975353)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4975353);
        } else {
            return activityRef == null ? null : activityRef.get();
        }
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 467786)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 467786);
        }
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset string fields are absent from the
            // result rather than present as null.
            obj.put("id", id);
            obj.put("type", isMrn ? "MRN" : "native");
            obj.put("url", url);
            obj.put("biz", biz);
            obj.put("entry", entry);
            obj.put("component", component);
            obj.put("rootTag", rootTag);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    public WritableMap toWritableMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16507229)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16507229);
        }
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        map.putString("type", isMrn ? "MRN" : "native");
        map.putString("url", url);
        map.putString("biz", biz);
        map.putString("entry", entry);
        map.putString("component", component);
        map.putInt("rootTag", rootTag);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 3963350)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 3963350);
        }
        if (o == this) {
            return true;
        }
        if (o instanceof PageInfo) {
            // Equality rests on id alone, so records taken from the same activity at different
            // times compare equal; PageManager.finishAbove relies on this through lastIndexOf.
            return TextUtils.equals(id, ((PageInfo) o).id);
        }
        return false;
    }
}
