/*
 * JSON-mapped resource entry for IPreDownloadDDD: a channel, an isDDD flag, main/sub bundle
 * entries and plain bundle names.
 */
package com.sankuai.meituan.ipredownload;

import android.support.annotation.Keep;

import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@JsonType
@Keep
public class ResEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channel;
    public boolean isDDD;//是否DDD场景
    public List<MainSubBundleEntity> mainSubBundleEntityList;
    public List<String> bundleNameList;
}
