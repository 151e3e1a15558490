/*
 * Holds the description of one loaded package: its URL, name, version, app id, local path, hash,
 * load phase data and two source labels. Instances are usually filled through the nested builder,
 * whose build call copies every collected field into a new object. toJson4 exports only the phase
 * data, by serializing it with Gson and re-parsing the text into an org.json object. The fields
 * are public and mutable, so any holder can change them after build.
 */
package com.meituan.msc.modules.update;

import android.text.TextUtils;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageInfo2 {
    /**
     * When a redirect is installed here and reports support for a method, PatchProxy runs that
     * method's call through the redirect and returns its result, skipping the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String name;
    public String version;
    public String appId;
    public String path;
    public String hash;
    /**
     * Only toJson4 reads this; it has a setter but no getter.
     */
    public DDLoadPhaseData phaseData;
    /** "network" or "local". */
    public String sourceFrom;
    /** How the engine that loaded the package came to be. */
    public String runtimeSource;

    public PackageInfo2() {
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getHash() {
        return hash;
    }

    public void setPhaseData(DDLoadPhaseData phaseData) {
        this.phaseData = phaseData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public static class PackageInfoBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String name;
        public String version;
        public String appId;
        public String path;
        public String hash;
        public DDLoadPhaseData phaseData;
        public String sourceFrom;
        public String runtimeSource;

        public PackageInfoBuilder() {
        }

        /**
         * Each call creates a new instance, so one builder can produce several packages; any field
         * never set through a with method stays null.
         */
        public PackageInfo2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5385499)) {
                return (PackageInfo2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5385499);
            }
            PackageInfo2 packageInfo2 = new PackageInfo2();
            packageInfo2.setName(this.name);
            packageInfo2.setVersion(this.version);
            packageInfo2.setHash(this.hash);
            packageInfo2.setUrl(this.url);
            packageInfo2.setAppId(this.appId);
            packageInfo2.setPath(this.path);
            packageInfo2.setPhaseData(this.phaseData);
            // PackageInfo2 has no setters for these two labels, so they are assigned directly.
            packageInfo2.sourceFrom = this.sourceFrom;
            packageInfo2.runtimeSource = this.runtimeSource;
            return packageInfo2;
        }

        /**
         * Every with method stores its argument and returns this for chaining; calling one twice
         * keeps the last value.
         */
        public PackageInfoBuilder withSourceFrom(String sourceFrom) {
            this.sourceFrom = sourceFrom;
            return this;
        }

        public PackageInfoBuilder withRuntimeSource(String runtimeSource) {
            this.runtimeSource = runtimeSource;
            return this;
        }

        public PackageInfoBuilder withPhaseData(DDLoadPhaseData phaseData) {
            this.phaseData = phaseData;
            return this;
        }

        public PackageInfoBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public PackageInfoBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public PackageInfoBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public PackageInfoBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PackageInfoBuilder withPath(String path) {
            this.path = path;
            return this;
        }

        public PackageInfoBuilder withHash(String hash) {
            this.hash = hash;
            return this;
        }
    }

    /**
     * Returns an empty JSONObject rather than null in each fallback case, so callers can always
     * add keys to the result.
     */
    public JSONObject toJson4() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4799704)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4799704);
        }
        if (phaseData == null) {
            return new JSONObject();
        }
        // Gson writes the phase data bean as JSON text, which is parsed again below to get an
        // org.json object.
        String json = ConversionUtil.getGson().toJson(phaseData);
        // An empty string, or text that is not a JSON object, leads to the empty object at the end
        // because the JSONException is swallowed.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
            }
        }
        return new JSONObject();
    }
}
