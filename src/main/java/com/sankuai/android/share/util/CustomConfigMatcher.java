/*
 * Decides, once at construction, whether a share custom option matches one of the PTCustomConfig
 * entries from ShareEnvUtils. The result is exposed in public fields: matched, the first matching
 * entry, and the option's params. In cid-only mode a valid entry with an equal cid is enough.
 * Otherwise the passed CustomConfig must be non-null, and both its id and the cid must equal the
 * entry's.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.common.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义项匹配逻辑
 */
public class CustomConfigMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by the constructor; it stays false whenever no entry matches or a precondition
     * fails.
     */
    public boolean matched = false;
    public HashMap<String, String> params = null;
    public PTCustomConfig matchedConfig;//命中的自定义项配置


    /**
     * 分享场景中，是否可以使用这个自定义项，根据cid判断
     * @param customConfig 自定义项,可能为空
     * @param cid 自定义项唯一标识
     * @param isNeedShare 是否仅按cid匹配自定义项
     */
    public CustomConfigMatcher(CustomConfig customConfig, String cid, boolean isNeedShare){
        if (PatchProxy.isSupport(new Object[]{customConfig, cid, Byte.valueOf(isNeedShare ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 2312100)) {
            PatchProxy.accessDispatch(new Object[]{customConfig, cid, Byte.valueOf(isNeedShare ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 2312100);
            return;
        }

        // Fetched before any check, so it runs even when the constructor returns early.
        List<PTCustomConfig> ptList = ShareEnvUtils.getCustomConfigList();//配置的自定义项列表

        //不是仅按cid匹配，但自定义项没有传过来，不走
        if (!isNeedShare && customConfig == null) {
            matched = false;
            return;
        }

        //取出自定义项参数
        if (customConfig != null){
            // Set before the list check, so params are filled even when no entries are configured
            // and matched stays false.
            params = customConfig.getParams();
        }

        //没有配置自定义项
        if (CollectionUtils.isEmpty(ptList)){
            matched = false;
            return;
        }

        //遍历自定义项配置
        for (int i= 0;i < ptList.size(); i++){
            PTCustomConfig item = ptList.get(i);
            if (item.isValid()){
                //仅判断cid情况下：cid相同即可
                if (isNeedShare && TextUtils.equals(cid, item.cid)){
                    matched = true;
                    matchedConfig = item;
                    break;
                }
                //其他情况，id匹配后，并且cid相同
                else if (!isNeedShare && TextUtils.equals(customConfig.getId(), item.id)
                        && TextUtils.equals(cid, item.cid)){
                    matched = true;
                    matchedConfig = item;
                    break;
                }
            }
        }
    }
}
