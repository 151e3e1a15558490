/*
 * Holds the metadata of one offline package, read from JSON by the SerializedName keys, and
 * decides whether that package may run on this client. compatible is the entry point: unless the
 * AB switch turns checking off, the prop version, the fixed Recce SDK version and every declared
 * plugin range must all pass, in that order, and the first failure stops the check. Range tests
 * are done by VersionUtils.isVersionInRange. saveToRecceOfflineFile attaches the instance to the
 * stored offline file for its business and version.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Recce 离线包对应的端侧需要的信息
 */
@Keep
public class RecceOfflineInfo implements Serializable {

    /**
     * When PatchProxy reports support for a method, that method hands its call and arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept fixed so Java serialization can still read instances stored before; changing it makes
     * those stored objects fail to deserialize.
     */
    public static final long serialVersionUID = 3999308552576176495L;

    /**
     * With no SerializedName this maps to the JSON key version; an empty value makes
     * saveToRecceOfflineFile do nothing.
     */
    public String version;

    @SerializedName("md5")
    public HashMap<String, List<HashMap<String, String>>> md5;

    @SerializedName("android_plugin_info")
    public HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo;

    @SerializedName("prop_major_version")
    public int propMajorVersion;

    @SerializedName("prop_minor_version")
    public int propMinorVersion;

    @SerializedName("prop_patch_version")
    public int propPatchVersion;

    // 离线包对应的最小 recce sdk 版本号
    @SerializedName("android_min_recce_sdk_version")
    public String minRecceSdkVersion;

    // 离线包对应的最大 recce sdk 版本号
    @SerializedName("android_max_recce_sdk_version")
    public String maxRecceSdkVersion;

    @SerializedName("biz")
    public Map<String, Object> biz;

    public RecceOfflineInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6657766)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6657766);
            return;
        }
        // -1 marks a prop version as not supplied; Gson parsing through this constructor leaves
        // absent fields at -1, and propVersionCompatible substitutes its defaults for negative
        // values.
        propMajorVersion = -1;
        propMinorVersion = -1;
        propPatchVersion = -1;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPropMajorVersion() {
        return propMajorVersion;
    }

    public void setPropMajorVersion(int propMajorVersion) {
        this.propMajorVersion = propMajorVersion;
    }

    public int getPropMinorVersion() {
        return propMinorVersion;
    }

    public void setPropMinorVersion(int propMinorVersion) {
        this.propMinorVersion = propMinorVersion;
    }

    public int getPropPatchVersion() {
        return propPatchVersion;
    }

    public void setPropPatchVersion(int propPatchVersion) {
        this.propPatchVersion = propPatchVersion;
    }

    public String getMinRecceSdkVersion() {
        return minRecceSdkVersion;
    }

    public void setMinRecceSdkVersion(String minRecceSdkVersion) {
        this.minRecceSdkVersion = minRecceSdkVersion;
    }

    public String getMaxRecceSdkVersion() {
        return maxRecceSdkVersion;
    }

    public void setMaxRecceSdkVersion(String maxRecceSdkVersion) {
        this.maxRecceSdkVersion = maxRecceSdkVersion;
    }

    public HashMap<String, List<HashMap<String, String>>> getMd5() {
        return md5;
    }

    public void setMd5(HashMap<String, List<HashMap<String, String>>> md5) {
        this.md5 = md5;
    }

    public Map<String, Object> getBiz() {
        return biz;
    }

    public void setBiz(Map<String, Object> biz) {
        this.biz = biz;
    }

    public HashMap<String, RecceOfflinePluginVersionInfo> getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo) {
        this.pluginInfo = pluginInfo;
    }



    /**
     * 判断该离线包和本地是否兼容，是否可以使用
     *
     * @param context context
     * @return 是否兼容
     */
    public boolean compatible(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2839042)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2839042);
        }
        // With the AB switch off, the package is accepted without any version check.
        if (!RecceABTestHornManager.isOfflineCompatibleCheckEnabled(context)) {
            return true;
        }
        // The checks short-circuit, so once the prop version fails, neither the SDK range nor the
        // plugin ranges are examined.
        if (!propVersionCompatible()) {
            return false;
        }
        if (!recceSDKVersionCompatible()) {
            return false;
        }
        return pluginVersionCompatible();
    }


    /**
     * Accepts when no plugin info is declared; otherwise each plugin with a non-null range must
     * have its installed version, looked up by the same key in VersionUtils.getPluginVersionMap,
     * inside that range, and the first miss returns false.
     */
    public boolean pluginVersionCompatible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2845374)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2845374);
        }
        HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo = getPluginInfo();
        if (pluginInfo != null && pluginInfo.size() != 0) {
            Map<String, Object> recvPluginInfoMap = VersionUtils.getPluginVersionMap("");
            Iterator entrySetIterator = pluginInfo.entrySet().iterator();
            while (entrySetIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySetIterator.next();
                RecceOfflinePluginVersionInfo pluginVersionInfo = (RecceOfflinePluginVersionInfo) entry.getValue();
                // A plugin missing from the installed map gives null, which String.valueOf turns
                // into the text "null" before the range test.
                if (pluginVersionInfo != null && !VersionUtils.isVersionInRange(String.valueOf(recvPluginInfoMap.get(entry.getKey())), pluginVersionInfo.getMinPluginVersion(), pluginVersionInfo.getMaxPluginVersion())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断 prop 版本是否合适
     */
    public boolean propVersionCompatible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4129974)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4129974);
        }
        // Negative fields fall back to 1 and 7, so an absent prop version passes; otherwise only
        // major 1 with minor at most 7 is accepted and patch is ignored. Examples: 1.5 passes, 1.8
        // fails, 2.0 fails, -1 and -1 become 1.7 and pass.
        int major = RecceOfflineInfo.this.propMajorVersion < 0 ? 1 : RecceOfflineInfo.this.propMajorVersion;
        int minor = RecceOfflineInfo.this.propMinorVersion < 0 ? 7 : RecceOfflineInfo.this.propMinorVersion;
        return ((major == 1) && (minor <= 7));
    }

    /**
     * 判断 recce sdk 是否和当前端侧版本兼容,如果有版本，则进行版本比较
     */
    public boolean recceSDKVersionCompatible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13675600)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13675600);
        }
        return VersionUtils.isVersionInRange("1.26.0.8", getMinRecceSdkVersion(), getMaxRecceSdkVersion());
    }

    /**
     * The biz parameter is the business id used to find the stored file, not the biz field; when
     * no file exists for that business and version, the info is not saved.
     */
    public void saveToRecceOfflineFile(Context context, String biz) {
        if (PatchProxy.isSupport(new Object[]{context, biz}, this, changeQuickRedirect, 9881829)) {
            PatchProxy.accessDispatch(new Object[]{context, biz}, this, changeQuickRedirect, 9881829);
            return;
        }
        if (TextUtils.isEmpty(version)) {
            return;
        }
        RecceOfflineFile2 recceOfflineFile = RecceOfflineFileManager.fetchOfflineFile(context, biz, version);
        if (recceOfflineFile != null) {
            recceOfflineFile.setRecceOfflineInfo(context, this);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8879575)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8879575);
        }
        return "RecceOfflineInfo{" +
                "version='" + version + '\'' +
                ", propMajorVersion=" + propMajorVersion +
                ", propMinorVersion=" + propMinorVersion +
                ", propPatchVersion=" + propPatchVersion +
                ", md5=" + md5 +
                ", pluginInfo=" + pluginInfo +
                ", minRecceSdkVersion='" + minRecceSdkVersion + '\'' +
                ", maxRecceSdkVersion='" + maxRecceSdkVersion + '\'' +
                '}';
    }
}
