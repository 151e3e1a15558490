/*
 * Holds a page's nsf configuration: the nsf string, a JSON string of parameters and a flag for
 * adding device and app fields, all bound to config keys through @Bean. getNsfParamsMap turns
 * these into one map. It tags the map, merges the parsed JSON with "$" values resolved through
 * NeoTunnelRegistry, then adds the nb_ fields when the flag is set. The map stays on the instance,
 * so each call adds into the same map. Instances are passed around as Parcelables, which do not
 * carry predata.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.cache.NeoDeviceCache;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.neo.tunnel.NeoTunnelRegistry;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonBean
public class NSFConfig extends BaseConfig {
    /**
     * Put into the parameter map with the value 1 on every getNsfParamsMap call that PatchProxy
     * does not redirect.
     */
    public static final String NEO_NSF_TAG = "neo_nsf";

    public static final String NEO_NSF = "nsf";
    public static final String NEO_NSF_PARAMS = "nsf_params";
    public static final String NEO_NSF_NB_PACKAGE = "nsf_nb_package";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<NSFConfig> CREATOR = new Parcelable.Creator<NSFConfig>() {
        @Override
        public NSFConfig createFromParcel(Parcel parcel) {
            return new NSFConfig(parcel);
        }

        @Override
        public NSFConfig[] newArray(int i) {
            return new NSFConfig[i];
        }
    };

    @Bean(NEO_NSF)
    public String nsf;

    @Bean(NEO_NSF_PARAMS)
    public String nsfParams;

    @Bean(defNumBool = 0, value = NEO_NSF_NB_PACKAGE)
    public boolean nsfNbPackage;

    /**
     * Changed only through setNsfSaved and kept across a Parcel; building the map never reads it.
     */
    public boolean nsfSaved;

    /**
     * Being transient and left out of writeToParcel, predata is null in a copy rebuilt from a
     * Parcel.
     */
    public transient String predata;

    /**
     * Created on demand by getNsfParamsMap and then reused, so entries from earlier calls stay
     * unless a later call overwrites them.
     */
    public Map<String, Object> nsfParamsMap;

    public NSFConfig() {
    }

    private void appendNbPackage() {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2879462)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2879462);
            return;
        }
        // Needs nsfParamsMap to be non-null, which getNsfParamsMap ensures first. These puts run
        // last, so they replace same-named keys from nsf_params.
        if (!nsfNbPackage) {
            return;
        }
        nsfParamsMap.put("nb_uuid", NeoInit.getProvider().getUuid());
        nsfParamsMap.put("nb_version", NeoInit.getProvider().getPayVersion());
        nsfParamsMap.put("nb_app", NeoInit.getProvider().getAppName());
        nsfParamsMap.put("nb_platform", NeoInit.getProvider().getPlatform());
        nsfParamsMap.put("nb_ci", NeoInit.getProvider().getCityId());
        nsfParamsMap.put("nb_location", NeoInit.getLocation());
        nsfParamsMap.put("nb_fingerprint", NeoDeviceCache.getFingerprint());
        nsfParamsMap.put("nb_device_model", Build.MODEL);
        nsfParamsMap.put("nb_os_version", NeoInit.getProvider().getOsVersion());
        nsfParamsMap.put("nb_appversion", NeoInit.getProvider().getAppVersionName());
        nsfParamsMap.put("nb_deviceid", NeoInit.getProvider().getDeviceId());
        // Fixed values, unlike the provider-supplied entries above.
        nsfParamsMap.put("sdk_platform", "android");
        nsfParamsMap.put("user_type", "1");
    }

    public void setNsf(String nsf) {
        this.nsf = nsf;
    }

    public void setPredata(String predata) {
        this.predata = predata;
    }

    public void setNsfParamsMap(Map<String, Object> map) {
        this.nsfParamsMap = map;
    }

    public void setNsfSaved(boolean nsfSaved) {
        this.nsfSaved = nsfSaved;
    }

    private void parseParams(NeoHost neoHost) {
        if (PatchProxy.isSupport(new Object[]{neoHost}, this, changeQuickRedirect, 15251631)) {
            PatchProxy.accessDispatch(new Object[]{neoHost}, this, changeQuickRedirect, 15251631);
            return;
        }
        // A null or empty nsf_params leaves the map holding only the tag and any earlier entries.
        if (TextUtils.isEmpty(nsfParams)) {
            return;
        }
        Map<String, Object> map;
        try {
            // Malformed JSON throws here; the error is logged and nothing is merged.
            map = GsonFactory.getGson().fromJson(nsfParams, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            NeoLogger.log("NSFConfig.parseParams." + e.toString());
            return;
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        // The loop walks a copy of the keys, so map.put below never works on the live key set.
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = map.get(key);
            if (value instanceof String) {
                String text = value.toString();
                if (!TextUtils.isEmpty(text)) {
                    // "$"-prefixed values name a tunnel value: strip the first and last character and resolve it
                    if (text.startsWith("$")) {
                        // For example, "$city$" has length 6, so substring(1, 5) gives "city". A
                        // lone "$" gives substring(1, 1), an empty name, because Math.max keeps
                        // the end index from falling below the start. A null result keeps the
                        // original string.
                        Object resolved = NeoTunnelRegistry.getInstance().resolveValue(neoHost, text.substring(1, Math.max(1, text.length() - 1)));
                        if (resolved != null) {
                            map.put(key, resolved);
                        }
                    }
                }
            }
        }
        // Merged entries replace the neo_nsf tag if nsf_params has that key.
        nsfParamsMap.putAll(map);
    }

    public Map<String, Object> getNsfParamsMap(NeoHost neoHost) {
        if (PatchProxy.isSupport(new Object[]{neoHost}, this, changeQuickRedirect, 811699)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{neoHost}, this, changeQuickRedirect, 811699);
        }
        if (nsfParamsMap == null) {
            nsfParamsMap = new HashMap<>();
        }
        // The tag goes in before parsing and the nb_ fields go in after it. This order sets which
        // source wins when two sources share a key.
        nsfParamsMap.put(NEO_NSF_TAG, 1);
        parseParams(neoHost);
        appendNbPackage();
        return nsfParamsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 8293009)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 8293009);
            return;
        }
        // The write order must match the Parcel constructor's read order. Changing one without the
        // other shifts every later field.
        parcel.writeString(this.nsf);
        parcel.writeString(this.nsfParams);
        parcel.writeMap(this.nsfParamsMap);
        parcel.writeByte(this.nsfSaved ? (byte) 1 : 0);
        parcel.writeByte(this.nsfNbPackage ? (byte) 1 : 0);
    }

    public NSFConfig(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 12442439)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 12442439);
            return;
        }
        this.nsf = parcel.readString();
        this.nsfParams = parcel.readString();
        // Reads the map back as a HashMap, using this class's loader for the values.
        this.nsfParamsMap = parcel.readHashMap(getClass().getClassLoader());
        this.nsfSaved = parcel.readByte() != 0;
        this.nsfNbPackage = parcel.readByte() != 0;
    }

    public boolean isNSF() {
        // True whenever nsf is non-null and non-empty, whatever the parameters hold.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16145786)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16145786)).booleanValue() : !TextUtils.isEmpty(nsf);
    }

    public boolean isNsfSaved() {
        return nsfSaved;
    }

    public String getNsf() {
        return nsf;
    }

    public String getPredata() {
        return predata;
    }
}
