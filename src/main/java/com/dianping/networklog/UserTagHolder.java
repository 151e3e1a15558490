/*
 * Collects user identity fields and free-form tags in two concurrent maps and flattens them into
 * one string map. The setters store unionid, userid and pushtoken in fields, and putTag stores
 * into tags. toMap copies fields and adds all tags, serialized as one JSON string, under "tag".
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@Deprecated
public class UserTagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String UNIONID_KEY = "unionid";
    public static final String USERID_KEY = "userid";
    public static final String TAG_KEY = "tag";
    public static final String PUSHTOKEN_KEY = "pushtoken";
    /**
     * The keys this class puts here are unionid, userid and pushtoken.
     */
    public ConcurrentHashMap<String, String> fields = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    public UserTagHolder() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10827714)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10827714);
            return;
        }
    }

    public Map<String, String> toMap() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6901586)) {
            return (Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6901586);
        }
        // The copy is a plain HashMap, so later changes to the holder do not show in a map already
        // returned.
        Map<String, String> map = new HashMap<>(fields);
        String json = getTagsJson();
        // An empty tags map serializes to "{}", which is not empty, so "tag" is added whenever
        // serialization succeeds; only a failure, which returns "", leaves it out.
        if (!TextUtils.isEmpty(json)) {
            map.put(TAG_KEY, json);
        }
        return map;
    }

    public String getTagsJson() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3907595)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3907595);
        }
        try {
            return new JSONObject(tags).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void putTag(String key, String value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9279904)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9279904);
            return;
        }
        // An empty or null key or value is ignored, so putTag cannot remove a tag; an existing key
        // is overwritten.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            tags.put(key, value);
        }
    }

    public void setPushToken(String pushtoken) {
        Object[] args = {pushtoken};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5514097)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5514097);
            return;
        }
        // The three setters follow the same rule: empty input is ignored and leaves any earlier
        // value in place.
        if (!TextUtils.isEmpty(pushtoken)) {
            fields.put(PUSHTOKEN_KEY, pushtoken);
        }
    }

    public void setUnionId(String unionid) {
        Object[] args = {unionid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13353638)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13353638);
            return;
        }
        if (!TextUtils.isEmpty(unionid)) {
            fields.put(UNIONID_KEY, unionid);
        }
    }

    public void setUserId(String userid) {
        Object[] args = {userid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 166446)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 166446);
            return;
        }
        if (!TextUtils.isEmpty(userid)) {
            fields.put(USERID_KEY, userid);
        }
    }
}
