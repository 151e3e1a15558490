/*
 * Keeps the selected player provider name in a static field and lets an AB test strategy replace
 * it through loadProviderConfig. getProviderType maps each of the three known names to a
 * LiveConstants mode and returns the caller's argument for any other name. loadProviderConfig must
 * therefore run before getProviderType for the experiment value to take effect. getProviderConfig
 * and getProviderName report whatever name is current.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.mtlive.core.LiveConstants;

public class ProviderConfig {
    public static final String providerConfigKey = "ab_group_mtlive_provider_config";
    public static String providerName = "mtlive_provider_mt";//默认启用mt内核
    public static int ksProviderType = 3;
    public static int mtProviderType = 2;
    public static int txProviderType = 1;

    /**
     * The result depends only on providerName. For example, an experiment value matching none of
     * the three strings makes this return type unchanged.
     */
    public static int getProviderType(int type){
        if("mtlive_provider_mt".equals(providerName)){
            return LiveConstants.modeOne;
        }else if("mtlive_provider_tx".equals(providerName)){
            return LiveConstants.defaultMode;
        }else if("mtlive_provider_ks".equals(providerName)){
            return LiveConstants.modeTwo;
        }
        return type;
    }

    /**
     * Returns true whatever the configuration.
     */
    public static boolean isEnabled(){
        return true;
    }

    /**
     * 从AB实验中加载服务配置，记录于本地变量
     */
    public static void loadProviderConfig(Context context){
        // A null context leaves providerName as it was.
        if(context != null){

            String config =  ABTestManagerHolder.getInstance(context).getStrategy(providerConfigKey);
            // An empty or null strategy keeps the previous name, so the default survives when the
            // experiment yields nothing.
            if(!TextUtils.isEmpty(config)){
                providerName = config;
            }
        }
    }

    /**
     * 获取配置，key为providerConfigKey，value为providerName
     */
    @NonNull
    public static Pair<String, String> getProviderConfig(){

        // Pairs the experiment key with the name last stored by loadProviderConfig, or with the
        // default.
        return new Pair<>(providerConfigKey,providerName);
    }

    public static String getProviderName() {
        return providerName;
    }
}
