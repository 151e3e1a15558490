/*
 * Exposes one shared reader over the Horn config named by CONFIG_NAME, with BaseMRNHornConfig's
 * getData() supplying an MRNIndexReportConfigData, and answers whether each reporting feature is
 * switched on. Each query first checks PatchProxy and, when it reports a patch, returns the
 * dispatched result instead of running the body. Otherwise the query reads the field from
 * getData(); any exception falls back to the same field of MRNIndexReportConfigData.DEFAULT. The
 * bundle white-list check also uses the default list when the loaded list is null.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class IndexReportHornConfig extends BaseMRNHornConfig<MRNIndexReportConfigData> {

    /**
     * Passed to PatchProxy in every method; only when isSupport returns true is a method body
     * replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, and getInstance returns this same object, so all callers share one reader.
     */
    public static final IndexReportHornConfig INSTANCE = new IndexReportHornConfig();
    public static final String CONFIG_NAME = "mrn_index_report_config_android";

    public IndexReportHornConfig() {
        super(CONFIG_NAME, MRNIndexReportConfigData.class);
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IndexReportHornConfig.changeQuickRedirect;
        // Unlike the queries, nothing is returned here; the super call has already run and nothing
        // follows, so the instance is built either way.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 86161)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 86161);
        }
    }

    public static IndexReportHornConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 判断mrn bundle load 时间埋点是否上报
     */
    public boolean isMrnReportBundleLoadTimeEnable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IndexReportHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11973229)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11973229);
        }
        // A null result from getData() makes the field access throw NullPointerException, and the
        // catch turns that, or a failed cast, into the default value.
        try {
            // 兜底逻辑，异常时返回默认配置
            return ((MRNIndexReportConfigData) getData()).mrnReportBundleLoadTimeEnable;
        } catch (Exception exception) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportBundleLoadTimeEnable;
        }
    }

    /**
     * 是否上报pageStartTime
     */
    public boolean isMrnReportPageStartTimeEnable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IndexReportHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2664425)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2664425);
        }
        try {
            // 兜底逻辑，异常时返回默认配置
            return ((MRNIndexReportConfigData) getData()).mrnReportPageStartTimeEnable;
        } catch (Exception exception) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportPageStartTimeEnable;
        }
    }

    /**
     * 判断MRN是否需要进行LX上报
     */
    public boolean isMrnLXReportEnable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IndexReportHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9481517)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9481517);
        }
        try {
            // 兜底逻辑，异常时返回默认配置
            return ((MRNIndexReportConfigData) getData()).mrnLXReportEnable;
        } catch (Exception exception) {
            return MRNIndexReportConfigData.DEFAULT.mrnLXReportEnable;
        }
    }

    /**
     * 判断bundle是否在上报InitialProps的白名单中
     *
     * @param bundleName 需要校验的bundle名称
     * @return 是否在白名单中
     */
    public boolean isInitialPropsBundleWhiteListed(String bundleName) {
        Object[] args = {bundleName};
        ChangeQuickRedirect changeQuickRedirect = IndexReportHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11473369)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11473369);
        }
        // A null or empty name is never white-listed, and the lists are not read.
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        try {
            List<String> whiteList = ((MRNIndexReportConfigData) getData()).reportInitialPropsBundleWhiteList;
            // A loaded config without the list leaves it null, so DEFAULT's list answers instead.
            whiteList = whiteList == null ?
                    MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList : whiteList;
            return whiteList.contains(bundleName);
        } catch (Exception exception) {
            // If reading the data throws, only DEFAULT's list is checked.
            return MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList.contains(bundleName);
        }
    }

    /**
     * Nothing to refresh, because every getter calls getData() again on each call.
     */
    @Override
    public void onConfigChanged() {
    }

}
