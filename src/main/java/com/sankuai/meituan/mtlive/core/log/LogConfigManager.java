/*
 * LogConfigManager is a lazily created singleton holding Logan report switches plus output and
 * report log levels, each kept separately for tx and ks. registerListener asks Horn for the cached
 * "MTLive_Log_Config" entry. Each callback runs parseConfig, which rewrites the fields from the
 * JSON, and then notifies the listener. Until a callback arrives, the getters return the
 * constructor defaults.
 */
package com.sankuai.meituan.mtlive.core.log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LogConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Top-level JSON keys; each names an object containing the three keys below.
     */
    public static final String KS_LOG_CONFIG_KEY = "KS_Log_Config";
    public static final String TX_LOG_CONFIG_KEY = "TX_Log_Config";

    public static final String ENABLE_REPORT_LOGAN_KEY = "enableReportLogan";
    public static final String REPORT_LOG_LEVEL_KEY = "reportLogLevel";
    public static final String OUTPUT_LOG_LEVEL_KEY = "outputLogLevel";

    /**
     * Report switches start false, since the constructor leaves them unset, and become true only
     * after a parse that reads true.
     */
    public boolean txEnableReportLogan;
    public boolean ksEnableReportLogan;
    /**
     * Level defaults set in the constructor: both output levels 0, tx report 2, ks report 1.
     */
    public int txOutputLogLevel;
    public int ksOutputLogLevel;
    public int txReportLogLevel;
    public int ksReportLogLevel;

    public static final String LOG_HORN_TAG = "LogHornManager";

    /**
     * Volatile so that, under the double-checked locking in getInstance, no thread can see a
     * partly built instance.
     */
    public static volatile LogConfigManager instance;

    public LogConfigManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2721431)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2721431);
        } else {
            txOutputLogLevel = 0;
            ksOutputLogLevel = 0;
            txReportLogLevel = 2;
            ksReportLogLevel = 1;
        }
    }

    public static LogConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15007238)) {
            return (LogConfigManager) PatchProxy.accessDispatch(new Object[]{},null,changeQuickRedirect,15007238);
        } else {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both passed the outer check from each creating one.
            if (instance == null) {
                synchronized (LogConfigManager.class) {
                    if (instance == null) {
                        instance = new LogConfigManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Called after every Horn callback, once parseConfig has run, whether or not the config
     * changed or parsed.
     */
    public interface LogConfigListener {
        void onConfigChanged();
    }

    public void parseConfig(boolean hasConfigChanged, String s) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits in the Object[] handed to
        // PatchProxy.
        Object[] args = new Object[]{new Byte(hasConfigChanged ? (byte) 1 : (byte) 0), s};
        if(PatchProxy.isSupport(args,this, changeQuickRedirect, 11923474)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11923474);
        }else {
            // message is built but not printed
            new StringBuilder().append("onChanged: MTLIVE_LOG_CONFIG = ").append(s);

            // Example:
            // {"TX_Log_Config":{"enableReportLogan":true,"outputLogLevel":3,"reportLogLevel":4},...}
            // sets tx to true, 3 and 4. A missing level key gives 0 through optInt, not the
            // constructor default.
            if (hasConfigChanged) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // If this section is absent, optJSONObject returns null and the next line
                    // throws, reaching the catch with the tx fields untouched. If only the ks
                    // section is absent, the new tx levels stay but both switches end up false.
                    JSONObject txLoganConfig = jsonObject.optJSONObject(TX_LOG_CONFIG_KEY);
                    txEnableReportLogan = txLoganConfig.optBoolean(ENABLE_REPORT_LOGAN_KEY);
                    txOutputLogLevel = txLoganConfig.optInt(OUTPUT_LOG_LEVEL_KEY);
                    txReportLogLevel = txLoganConfig.optInt(REPORT_LOG_LEVEL_KEY);

                    JSONObject ksLoganConfig = jsonObject.optJSONObject(KS_LOG_CONFIG_KEY);
                    ksEnableReportLogan = ksLoganConfig.optBoolean(ENABLE_REPORT_LOGAN_KEY);
                    ksOutputLogLevel = ksLoganConfig.optInt(OUTPUT_LOG_LEVEL_KEY);
                    ksReportLogLevel = ksLoganConfig.optInt(REPORT_LOG_LEVEL_KEY);
                } catch (Exception e) {
                    // catch exception will disable all report
                    txEnableReportLogan = false;
                    ksEnableReportLogan = false;
                }
            } else {
                // On an unchanged config only the switches are turned off; the levels keep their
                // last parsed values.
                txEnableReportLogan = false;
                ksEnableReportLogan = false;
            }
        }
    }

    public void registerListener(LogConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5350720)) {
            PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,5350720);
        } else {
            // Every Horn delivery re-parses and then notifies. The listener may be null, in which
            // case only the fields are updated.
            Horn.accessCache("MTLive_Log_Config", new HornCallback() {
                @Override
                public void onChanged(boolean hasConfigChanged, String s) {
                    // message is built but not printed
                    new StringBuilder().append("accessCache: MTLIVE_LOG_CONFIG = ").append(s);
                    parseConfig(hasConfigChanged, s);

                    if (listener != null) {
                        listener.onConfigChanged();
                    }
                }
            });
        }
    }

    public boolean isKsEnableReportLogan() {
        return ksEnableReportLogan;
    }

    public boolean isTxEnableReportLogan() {
        return txEnableReportLogan;
    }

    public int getKsOutputLogLevel() {
        return ksOutputLogLevel;
    }

    public  int getKsReportLogLevel() {
        return ksReportLogLevel;
    }

    public int getTxOutputLogLevel() {
        return txOutputLogLevel;
    }

    public int getTxReportLogLevel() {
        return txReportLogLevel;
    }
}
