/*
 * PlayerConfig holds player settings that Gson reads from JSON, with each field bound to its JSON
 * key by @SerializedName. Gson creates the object through the no-arg constructor, so any key
 * missing from the JSON keeps the value that constructor gave it. That means true for
 * enableTxGlobalCache and the Java default (false, 0 or null) for every other field. The getters
 * and setters read and write the public fields directly, and toString builds a one-line dump for
 * logs.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class PlayerConfig {

    /**
     * Static handle passed to each PatchProxy check in this class. The constructor and toString
     * run their own bodies only when the check declines.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JSON key differs in case from the field name. Renaming the field is harmless, but
     * editing the annotation string changes which key is read.
     */
    @SerializedName("enableABTestWhitelist")
    public boolean enableAbTestWhitelist;

    /**
     * Null when the key is absent; toString prints "null" in that case instead of throwing.
     */
    @SerializedName("ABTestWhitelistedBusiness")
    public List<String> abTestWhitelistedBusiness;

    /**
     * This size field and the three below stay 0 when their keys are missing, because the
     * constructor does not set them.
     */
    @SerializedName("maxBufferSizeForMT")
    public int maxBufferSizeForMT;

    @SerializedName("maxPreloadSizeForMT")
    public int maxPreloadSizeForMT;

    @SerializedName("maxPreloadSizeForTX")
    public int maxPreloadSizeForTX;

    @SerializedName("maxBufferSizeForTX")
    public int maxBufferSizeForTX;

    /**
     * Map parsed from a JSON object; null when the key is absent, which toString also handles.
     */
    @SerializedName("ab_group_mtlive_provider_config")
    public HashMap<String, Integer> abProviderConfig;

    @SerializedName("enablePlayerDebugBoard")
    public boolean enablePlayerDebugBoard;

    @SerializedName("allowShowDebugBoard")
    public boolean allowShowDebugBoard;

    @SerializedName("enableTxGlobalCache")
    public boolean enableTxGlobalCache;

    /**
     * When a patch handles this constructor, the default below is skipped and enableTxGlobalCache
     * starts as false. Otherwise it is true until JSON or the setter supplies an explicit false.
     */
    public PlayerConfig(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,2703363)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2703363);
        }else {
            enableTxGlobalCache = true;
        }
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order after the "MTVodPlayerConfig{" prefix. With all
        // defaults the output starts "MTVodPlayerConfig{enableABTestWhitelist=false,
        // abTestWhitelistedBusiness=null, maxBufferSizeForMT=0".
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 970564)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 970564);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("MTVodPlayerConfig{");
            stringBuilder.append("enableABTestWhitelist=").append(enableAbTestWhitelist);
            // The ternary yields a null String when the list is absent; StringBuilder appends that
            // as the text "null".
            stringBuilder.append(", abTestWhitelistedBusiness=").append(abTestWhitelistedBusiness != null ? abTestWhitelistedBusiness.toString() : null);
            stringBuilder.append(", maxBufferSizeForMT=").append(maxBufferSizeForMT);
            stringBuilder.append(", maxPreloadSizeForMT=").append(maxPreloadSizeForMT);
            stringBuilder.append(", maxPreloadSizeForTX=").append(maxPreloadSizeForTX);
            stringBuilder.append(", maxBufferSizeForTX=").append(maxBufferSizeForTX);
            stringBuilder.append(", abProviderConfig=").append(abProviderConfig != null ? abProviderConfig.toString() : null);
            stringBuilder.append(", enablePlayerDebugBoard=").append(enablePlayerDebugBoard);
            stringBuilder.append(", allowShowDebugBoard= ").append(allowShowDebugBoard);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    public HashMap<String, Integer> getAbProviderConfig() {
        return abProviderConfig;
    }

    public List<String> getAbTestWhitelistedBusiness() {
        return abTestWhitelistedBusiness;
    }

    public boolean isAllowShowDebugBoard() {
        return allowShowDebugBoard;
    }

    public boolean isEnablePlayerDebugBoard() {
        return enablePlayerDebugBoard;
    }

    public int getMaxBufferSizeForMT() {
        return maxBufferSizeForMT;
    }

    public int getMaxBufferSizeForTX() {
        return maxBufferSizeForTX;
    }

    public int getMaxPreloadSizeForMT() {
        return maxPreloadSizeForMT;
    }

    public int getMaxPreloadSizeForTX() {
        return maxPreloadSizeForTX;
    }

    public boolean isEnableABTestWhitelist() {
        return enableAbTestWhitelist;
    }

    public boolean isEnableTxGlobalCache() {
        return enableTxGlobalCache;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map are visible
     * through getAbProviderConfig.
     */
    public void setAbProviderConfig(HashMap<String, Integer> abProviderConfig) {
        this.abProviderConfig = abProviderConfig;
    }

    public void setAbTestWhitelistedBusiness(List<String> abTestWhitelistedBusiness) {
        this.abTestWhitelistedBusiness = abTestWhitelistedBusiness;
    }

    public void setAllowShowDebugBoard(boolean allowShowDebugBoard) {
        this.allowShowDebugBoard = allowShowDebugBoard;
    }

    public void setEnableABTestWhitelist(boolean enableAbTestWhitelist) {
        this.enableAbTestWhitelist = enableAbTestWhitelist;
    }

    public void setEnablePlayerDebugBoard(boolean enablePlayerDebugBoard) {
        this.enablePlayerDebugBoard = enablePlayerDebugBoard;
    }

    public void setEnableTxGlobalCache(boolean enableTxGlobalCache) {
        this.enableTxGlobalCache = enableTxGlobalCache;
    }

    public void setMaxBufferSizeForMT(int maxBufferSizeForMT) {
        this.maxBufferSizeForMT = maxBufferSizeForMT;
    }

    public void setMaxBufferSizeForTX(int maxBufferSizeForTX) {
        this.maxBufferSizeForTX = maxBufferSizeForTX;
    }

    public void setMaxPreloadSizeForMT(int maxPreloadSizeForMT) {
        this.maxPreloadSizeForMT = maxPreloadSizeForMT;
    }

    public void setMaxPreloadSizeForTX(int maxPreloadSizeForTX) {
        this.maxPreloadSizeForTX = maxPreloadSizeForTX;
    }
}
