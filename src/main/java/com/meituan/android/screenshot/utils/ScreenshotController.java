/*
 * Keeps a screenshot switch, a list of integer codes and a list of ROM names, all taken from one
 * JSON config string. init registers a Horn listener in the main process only, and then in every
 * process loads the copy last saved in CIPStorageCenter. Each Horn update is parsed into the
 * fields and then saved under the same key. Callers query the instance returned by getInstance.
 */
package com.meituan.android.screenshot.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.JsonUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotController {
    /**
     * Every method except isEnabled first asks PatchProxy.isSupport about its id here; on a match
     * the call is dispatched and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the unlocked check in getInstance see a fully built object that another thread
     * has published.
     */
    public static volatile ScreenshotController instance;
    public static final String controlStoreName = "cip_screen_shot_control";
    /**
     * Serves as both the Horn config key and the storage key.
     */
    public static final String controlKey = "sks_screenshot_control";
    public static final String enableKey = "sks_screenshot_enable";
    public static final String blacklistKey = "sks_screenshot_blacklist";
    public static final String romlistKey = "sks_screenshot_romlist";

    /**
     * Stays true until a config says otherwise; volatile so values written by parseControl are
     * seen by other threads.
     */
    public volatile boolean enabled;
    public List<Integer> blacklist;
    public List<String> romlist;

    public ScreenshotController(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7690563)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7690563);
            return;
        }
        enabled = true;
        blacklist = new ArrayList<>();
        romlist = new ArrayList<>();
    }

    public static ScreenshotController getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13953552)) {
            return (ScreenshotController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13953552);
        }
        if(instance == null){
            synchronized (ScreenshotController.class){
                if(instance == null){
                    instance = new ScreenshotController();
                }
            }
        }
        return instance;
    }

    public void init(final Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12527770)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12527770);
            return;
        }
        // Other processes see updates only through loadControl during their own init.
        if(ProcessUtils.isMainProcess(context)) {
            Horn.register(controlKey, (b, s) -> ScreenshotController.this.onControlChanged(context, b, s));
        }
        loadControl(context);
    }

    private void onControlChanged(final Context context, boolean b, String s){
        if (PatchProxy.isSupport(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 6998846)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 6998846);
            return;
        }
        // If parsing throws, saveControl is not reached and the stored copy keeps the older
        // string.
        parseControl(s);
        saveControl(context, s);
    }

    public boolean isEnabled(){
        return enabled;
    }

    public boolean isRomMatched(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12516621)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12516621);
        }
        try{
            String brand = Build.BRAND;
            // A brand containing "oppo" in any case matches on its own. Otherwise the lowercased
            // brand, manufacturer or model must equal a romlist entry exactly, so brand "Xiaomi"
            // matches ["xiaomi"] but not ["xiao"].
            if(brand.toLowerCase().contains("oppo") || romlist.contains(brand.toLowerCase()) || romlist.contains(Build.MANUFACTURER.toLowerCase()) || romlist.contains(Build.MODEL.toLowerCase())){
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    public boolean isScreenshotAllowed(int code){
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 15198897)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 15198897);
        }
        // When enabled is false the blacklist is ignored and every code gets true.
        if(enabled){
            if(CollectionUtils.isEmpty(blacklist) || !blacklist.contains(code)){
                return false;
            }
        }
        return true;
    }

    // 解析配置信息
    public final void parseControl(String s){
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 12913239)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 12913239);
            return;
        }
        // All three fields are reassigned on every call, so a config that lacks a list replaces
        // the old list instead of merging with it.
        JsonObject jsonObject = JsonUtils.parseObject(s);
        enabled = JsonUtils.getBoolean(jsonObject, enableKey, true);
        blacklist = JsonUtils.fromJson(JsonUtils.getMember(jsonObject, blacklistKey), IntegerList.class);
        romlist = JsonUtils.fromJson(JsonUtils.getMember(jsonObject, romlistKey), StringList.class);
    }

    // 读取配置信息
    public final void loadControl(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4297238)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4297238);
            return;
        }
        if(context == null) return;
        try{
            parseControl(CIPStorageCenter.instance(context, controlStoreName, 2).getString(controlKey, ""));
        }catch (Throwable e) {
            ThrowableLogger.log(e);
        }
    }

    // 保存配置信息
    public final void saveControl(Context context, String s){
        if (PatchProxy.isSupport(new Object[]{context, s}, this, changeQuickRedirect, 8476503)) {
            PatchProxy.accessDispatch(new Object[]{context, s}, this, changeQuickRedirect, 8476503);
            return;
        }
        if(context == null) return;
        // Storage errors here are not caught and reach onControlChanged.
        CIPStorageCenter.instance(context, controlStoreName, 2).setString(controlKey, s);
    }

    /**
     * These subclasses record the element type in their generic superclass, so fromJson can be
     * given a plain Class and still build Integer or String elements.
     */
    public static class IntegerList extends ArrayList<Integer>{
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class StringList extends ArrayList<String>{
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
