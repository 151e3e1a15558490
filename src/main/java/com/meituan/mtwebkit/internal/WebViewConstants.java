/*
 * Declares shared int and String constants and no methods, so the class holds no logic and no
 * state apart from the mutable changeQuickRedirect field. The strings fall into visible groups:
 * event names that start with "MTWebView", category names that start with "mtwebview_", feature
 * names that start with "feature_", and camelCase or snake_case field keys. The ints are small
 * state, tier, step and result values, plus four- and five-digit codes. Every constant is a public
 * static final primitive or String set from a literal. Such compile-time constants are copied into
 * each class that reads them, so a changed value only takes effect in callers once they are
 * recompiled.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.robust.ChangeQuickRedirect;

public class WebViewConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each of these ints holds exactly the number its name spells, from -1 to 13. A changed value
     * would no longer match its name, so a different number needs a new constant rather than an
     * edit here.
     */
    public static final int negativeOneValue = -1;
    public static final int zeroValue = 0;
    public static final int twoValue = 2;
    public static final int sixValue = 6;
    public static final int eightValue = 8;
    public static final int nineValue = 9;
    public static final int tenValue = 10;
    public static final int elevenValue = 11;
    public static final int twelveValue = 12;
    public static final int thirteenValue = 13;

    /**
     * stateNotSet is -1, outside the 0 to 4 range of the real states, so it can't be mistaken for
     * any of them. It equals negativeOneValue, tierNotSet and featureStateNotSet as an int, so a
     * plain int gives no clue which of these groups a value came from.
     */
    public static final int stateNotSet = -1;
    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
    public static final int stateThree = 3;
    public static final int stateFour = 4;

    /**
     * The codes are grouped by thousands: 1000–1005, 2001–2002, 3000–3005, 4000–4007, 5000–5001,
     * 6000, 7000, and 99999 far above the rest. Within this block every value is distinct, so each
     * code maps back to a single name here. A new code should avoid all existing numbers to keep
     * that one-to-one mapping.
     */
    public static final int reportCode1000 = 1000;
    public static final int reportCode1001 = 1001;
    public static final int reportCode1002 = 1002;
    public static final int reportCode1003 = 1003;
    public static final int reportCode1004 = 1004;
    public static final int reportCode1005 = 1005;
    public static final int reportCode2001 = 2001;
    public static final int reportCode2002 = 2002;
    public static final int reportCode3000 = 3000;
    public static final int reportCode3001 = 3001;
    /**
     * From 3002 on, each code shares its name stem with a String key further down, for example
     * is64BitCode 3005 and is64BitName "is64Bit". A new pair should be added or renamed on both
     * sides together so the match stays easy to follow.
     */
    public static final int checkUpdateOpportunityCode = 3002;
    public static final int cityIdCode = 3003;
    public static final int optionDataCode = 3004;
    public static final int is64BitCode = 3005;
    public static final int spHookEnableCode = 4000;
    public static final int optimizeBaseZipEnableCode = 4001;
    public static final int isAssetMixEnableCode = 4002;
    public static final int isLowFreqAndStorageCode = 4003;
    public static final int isLowFreqAndStorageLastMonthCode = 4004;
    public static final int preloadTimeCode = 4005;
    public static final int preloadOpportunityCode = 4006;
    public static final int preloadSandboxedProcessTimeCode = 4007;
    /**
     * Codes 5000 to 7000 pair with timing keys of the same stem, for example
     * createProviderTimeCode 6000 and createProviderTimeName "createProviderTime". Each of these
     * thousands groups holds at most two codes.
     */
    public static final int requestPackageInfoTimeCode = 5000;
    public static final int localContextTimeCode = 5001;
    public static final int createProviderTimeCode = 6000;
    public static final int notifyPreloadCompleteTimeCode = 7000;
    public static final int reportCode99999 = 99999;

    /**
     * A three-way result of 1, -1 and 0. The same numbers appear again as codeOne, codeNegativeOne
     * and codeZero, so comparisons work the same whichever group a caller uses.
     */
    public static final int resultOne = 1;
    public static final int resultNegativeOne = -1;
    public static final int resultZero = 0;

    /**
     * Each event name starts with "MTWebView" or "MTSystemWebView", written in CamelCase.
     * Compile-time constant strings are interned by the JVM, so equal literals across classes
     * resolve to one String object.
     */
    public static final String loadSuccessEventName = "MTWebViewLoadSuccess";
    public static final String usedEventName = "MTWebViewUsed";
    public static final String startUpTimeEventName = "MTWebViewStartUpTime";
    public static final String dynamicLoadTimeEventName = "MTWebViewDynamicLoadTime";
    public static final String createTimeEventName = "MTWebViewCreateTime";
    public static final String initTimeEventName = "MTWebViewInitTime";
    public static final String systemWebViewInstanceTimeEventName = "MTSystemWebViewInstanceTime";
    public static final String checkUpdateTaskCodeEventName = "MTWebViewCheckUpdateTaskCode";
    public static final String preloadTimeEventName = "MTWebViewPreloadTime";
    public static final String t3EnvEventName = "MTWebViewT3Env";
    public static final String t3EnvDeleteBeforeDownloadEventName = "MTWebViewT3EnvDeleteBeforeDownload";
    public static final String t3EnvDeleteAfterDownloadEventName = "MTWebViewT3EnvDeleteAfterDownload";
    public static final String renderProcessGoneNumEventName = "MTWebViewRenderProcessGoneNum";

    /**
     * Category names are lowercase and share the "mtwebview_" prefix; hostPackageInfoCategoryName
     * further down follows the same pattern. The text after the prefix keeps the casing shown, for
     * example "t3Env" and "renderProcessGone".
     */
    public static final String startupCategoryName = "mtwebview_startup";
    public static final String preloadCategoryName = "mtwebview_preload";
    public static final String t3EnvCategoryName = "mtwebview_t3Env";
    public static final String checkUpdateCategoryName = "mtwebview_checkupdate";
    public static final String cachedExceptionCategoryName = "mtwebview_cached_exception";
    public static final String renderProcessGoneCategoryName = "mtwebview_renderProcessGone";
    public static final String classesPreloadCategoryName = "mtwebview_classesPreload";

    /**
     * Field keys are matched by their exact text, so the String value, not the constant name, is
     * what counts. Renaming a constant leaves the key unchanged, while editing the literal changes
     * the key itself.
     */
    public static final String taskCodeName = "taskcode";
    public static final String exceptionName = "exception";
    public static final String downloadCodeName = "downloadCode";
    public static final String checkUpdateTimeName = "checkUpdateTime";
    public static final String ddVersionInfoTimeName = "ddVersionInfoTime";
    public static final String divaVersionInfoTimeName = "divaVersionInfoTime";
    public static final String downloadTimeName = "downloadTime";
    public static final String odexSizeName = "odexSize";
    public static final String createOdexTimeName = "createOdexTime";
    public static final String dex2oatTimeName = "dex2oatTime";
    public static final String compilerFilterName = "compilerFilter";
    public static final String dex2oatMethodStatusName = "dex2oatMethodStatus";
    public static final String checkUpdateOpportunityName = "checkUpdateOpportunity";
    public static final String cityIdName = "cityId";
    public static final String optionDataName = "optionData";
    public static final String is64BitName = "is64Bit";
    public static final String spHookEnableName = "spHookEnable";
    public static final String optimizeBaseZipEnableName = "optimizeBaseZipEnable";
    public static final String isAssetMixEnableName = "isAssetMixEnable";
    public static final String isLowFreqAndStorageName = "isLowFreqAndStorage";
    public static final String isLowFreqLastMonthName = "isLowFreqAndStorageLastMonth";
    public static final String preloadTimeName = "preloadTime";
    public static final String preloadOpportunityName = "preloadOpportunity";
    public static final String preloadSandboxedProcessTimeName = "preloadSandboxedProcessTime";
    public static final String requestPackageInfoTimeName = "requestPackageInfoTime";
    public static final String localContextTimeName = "localContextTime";
    public static final String createProviderTimeName = "createProviderTime";
    public static final String notifyPreloadCompleteTimeName = "notifyPreloadCompleteTime";
    public static final String assetCreateTimeName = "assetCreateTime";
    public static final String classLoaderCreateTimeName = "classLoaderCreateTime";
    public static final String firstFlagName = "firstFlag";
    public static final String preloadChromiumDurationName = "preloadChromiumDuration";
    public static final String threadStartDurationName = "threadStartDuration";
    public static final String preloadChromiumFullDurationName = "preloadChromiumFullDuration";
    public static final String durationFromPreloadStartName = "durationFromPreloadStart";
    public static final String preloadChromiumExceptionStatusName = "preloadChromiumExceptionStatus";
    public static final String preloadChromiumTypeName = "preloadChromiumType";
    public static final String classPreloadEndTimeName = "classPreloadEndTime";
    /**
     * These three keys use snake_case, unlike the camelCase keys around them. A new key should
     * copy the exact literal rather than follow the surrounding style.
     */
    public static final String isSupportSamelayerName = "is_support_samelayer";
    public static final String useStatusName = "mtwebview_use_status";
    public static final String preDownloadStatusName = "preDownload_status";
    public static final String modeName = "mode";
    public static final String currentModeName = "currentMode";
    public static final String startUpTimeName = "startUpTime";
    public static final String dynamicLoadTimeName = "dynamicLoadTime";
    public static final String createTimeName = "createTime";
    public static final String initTimeName = "initTime";
    public static final String kernelVersionName = "kernelVersion";
    public static final String systemWebViewKernelVersionName = "systemWebViewKernelVersion";
    public static final String systemWebViewStatusName = "systemWebViewStatus";
    public static final String systemWebViewInstanceTimeName = "systemWebViewInstanceTime";
    public static final String preloadStatusName = "preloadStatus";
    public static final String firstStartUpFlagName = "firstStartUpFlag";
    /**
     * The literal is exactly "firstStartUpInOneDayFlay" and does not repeat the constant's last
     * word. Because the value is the key, it has to stay character for character as written.
     */
    public static final String firstStartUpInOneDayFlagName = "firstStartUpInOneDayFlay";
    public static final String multiProcessNameName = "multiProcessName";
    public static final String businessNameName = "businessName";
    public static final String multiProcessStateName = "multiProcessState";
    public static final String renderMultiProcessEnableName = "renderMultiProcessEnable";
    public static final String classesPreloadStateName = "classesPreloadState";
    public static final String preloadThreadStateName = "preloadThreadState";
    public static final String renderProcessDidCrashName = "renderProcessDidCrash";
    public static final String channelVerifyName = "channelVerify";
    /**
     * An event name placed among the field keys. channelStatusStateName on the next line is a key
     * whose values would come from the channelStatus strings below.
     */
    public static final String channelStatusReportEventName = "MTWebViewChannelStatusReport";
    public static final String channelStatusStateName = "channelStatusState";

    /**
     * Seven single-digit status strings, "0" to "6". They are Strings rather than ints, so a
     * comparison must use equals on the text and not a numeric check.
     */
    public static final String channelStatusZero = "0";
    public static final String channelStatusOne = "1";
    public static final String channelStatusTwo = "2";
    public static final String channelStatusThree = "3";
    public static final String channelStatusFour = "4";
    public static final String channelStatusFive = "5";
    public static final String channelStatusSix = "6";

    /**
     * Names for the net traffic group: three event names, two state and count keys, and five error
     * or count names. The start and stop keys come as a pair, one for state and one for count.
     */
    public static final String netTrafficStartStopEventName = "MTWebViewNetTrafficStartStop";
    public static final String startStopStateKey = "startStopState";
    public static final String startStopCountKey = "startStopCount";
    public static final String netTrafficResourceSizeEventName = "MTWebViewNetTrafficResourceSize";
    public static final String resourceSizeStateKey = "resourceSizeState";
    public static final String netTrafficMemoryOversizeEventName = "MTWebViewNetTrafficMemoryOversize";
    public static final String netTrafficStartErrorName = "netTrafficStartError";
    public static final String netTrafficStopErrorName = "netTrafficStopError";
    public static final String netTrafficResourceCountName = "netTrafficResourceCount";
    public static final String netTrafficReportEmptyStringName = "netTrafficReportEmptyString";
    public static final String netTrafficMemoryOverSizeName = "netTrafficMemoryOverSize";

    /**
     * trafficFlagOne and reportFlagOne both hold "1", and both zero flags hold "0". Values from
     * the two groups are identical text, so the value alone can't show which group set it.
     */
    public static final String trafficFlagZero = "0";
    public static final String trafficFlagOne = "1";
    public static final String reportFlagOne = "1";
    public static final String reportFlagZero = "0";

    /**
     * Hyper plugin names come in pairs of an event name and a state key, for example
     * hyperPluginInitEventName with hyperPluginInitStateName. The frame-lost entries add a timing
     * frame key and a timing sum key.
     */
    public static final String hyperPluginGpuEventName = "MTWebViewHyperPluginGPU";
    public static final String hyperPluginGpuSizeName = "hyperPluginGPUSize";
    public static final String hyperPluginInitEventName = "MTWebViewHyperPluginInit";
    public static final String hyperPluginInitStateName = "hyperPluginInitState";
    public static final String hyperPluginCreateDestroyEventName = "MTWebViewHyperPluginCreateDestroy";
    public static final String hyperPluginCreateDestroyStateName = "hyperPluginCreateDestroyState";
    public static final String hyperPluginFrameRenderEventName = "MTWebViewHyperPluginFrameRender";
    public static final String hyperPluginFrameRenderStateName = "hyperPluginFrameRenderState";
    public static final String hyperPluginFrameLostReportName = "hyperPluginFrameLostReport";
    public static final String hyperPluginFrameLostStateName = "hyperPluginFrameLostState";
    public static final String hyperPluginFrameLostTimingReportFrameName = "hyperPluginFrameLostTimingReportFrame";
    public static final String hyperPluginFrameLostTimingReportSumName = "hyperPluginFrameLostTimingReportSum";
    /**
     * The two delete-package names sit next to packageStateZero to packageStateTwo, which hold the
     * ints 0 to 2.
     */
    public static final String deletePackageOpportunityName = "deletePackageOpportunity";
    public static final String deletePackageReportName = "deletePackageReport";

    public static final int packageStateZero = 0;
    public static final int packageStateOne = 1;
    public static final int packageStateTwo = 2;

    /**
     * hyperPluginGpuSizeKey has the same text as hyperPluginGpuSizeName, so two constants name one
     * key. Editing just one of them would split it into two different keys.
     */
    public static final String hyperPluginGpuSizeKey = "hyperPluginGPUSize";
    /**
     * Start and finish, create and destroy, and surface create and destroy come as paired names,
     * then host manager destroy and three frame events. The frame-lost timing name extends
     * hyperPluginFrameLostName.
     */
    public static final String hyperPluginInitStartName = "hyperPluginInitStart";
    public static final String hyperPluginInitFinishName = "hyperPluginInitFinish";
    public static final String hyperPluginCreateName = "hyperPluginCreate";
    public static final String hyperPluginDestroyName = "hyperPluginDestroy";
    public static final String hyperPluginSurfaceCreateName = "hyperPluginSurfaceCreate";
    public static final String hyperPluginSurfaceDestroyName = "hyperPluginSurfaceDestroy";
    public static final String hyperPluginHostManagerDestroyName = "hyperPluginHostManagerDestroy";
    public static final String hyperPluginFrameAvailableName = "hyperPluginFrameAvailable";
    public static final String hyperPluginFrameRecycleName = "hyperPluginFrameRecycle";
    public static final String hyperPluginFrameLostName = "hyperPluginFrameLost";
    public static final String hyperPluginFrameLostTimingName = "hyperPluginFrameLostTiming";

    /**
     * hyperPluginFlagOne and hyperPluginStateOne both hold "1", so any code that compares the text
     * treats them as equal.
     */
    public static final String hyperPluginFlagOne = "1";
    public static final String hyperPluginStateZero = "0";
    public static final String hyperPluginStateOne = "1";

    /**
     * Five statuses from "0" to "4". They have the same text as channelStatusZero to
     * channelStatusFour, so the two groups overlap when compared by value.
     */
    public static final String cachedVersionInfoFileChannelStatusOff = "0";
    public static final String cachedVersionInfoFileChannelStatusNever = "1";
    public static final String cachedVersionInfoFileChannelStatusSuccess = "2";
    public static final String cachedVersionInfoFileChannelStatusManual = "3";
    public static final String cachedVersionInfoFileChannelStatusBabel = "4";

    /**
     * codeOne/codeZero/codeNegativeOne repeat resultOne/resultZero/resultNegativeOne. switchZero
     * and switchOne give a two-state 0/1.
     */
    public static final int codeOne = 1;
    public static final int codeZero = 0;
    public static final int codeNegativeOne = -1;
    public static final int switchZero = 0;
    public static final int switchOne = 1;

    /**
     * Fallback strings for text fields: "unknown" for a kernel version, plus notMTWebView,
     * notSupport, notExist and default. Each is plain lowercase or camelCase text.
     */
    public static final String kernelVersionUnknown = "unknown";
    public static final String notMTWebViewValue = "notMTWebView";
    public static final String notSupportValue = "notSupport";
    public static final String notExist = "notExist";
    public static final String defaultValue = "default";
    /**
     * The base URL ends with "/", so a relative path joined by plain concatenation should not
     * begin with another slash, or the result would contain "//".
     */
    public static final String apiBaseUrl = "https://api.vendor.example/";
    /**
     * Grades are the single capital letters A, B and C, compared as Strings.
     */
    public static final String gradeA = "A";
    public static final String gradeB = "B";
    public static final String gradeC = "C";

    /**
     * Tiers run from 0 to 2, and tierNotSet is -1, which lies outside that range.
     */
    public static final int tierZero = 0;
    public static final int tierOne = 1;
    public static final int tierTwo = 2;
    public static final int tierNotSet = -1;

    /**
     * Sources are numbered from 1 to 3, so 0 is not one of them and won't match any source.
     */
    public static final int sourceOne = 1;
    public static final int sourceTwo = 2;
    public static final int sourceThree = 3;

    /**
     * Steps run from 1 to 5 in order. A value of 0 matches none of them.
     */
    public static final int stepOne = 1;
    public static final int stepTwo = 2;
    public static final int stepThree = 3;
    public static final int stepFour = 4;
    public static final int stepFive = 5;

    /**
     * The action string carries the com.meituan.mtwebkit package prefix, and a match needs the
     * exact full text.
     */
    public static final String downloadCompleteReceiverAction = "com.meituan.mtwebkit.downloadCompleteReceiver";
    public static final String miniProgramIdOne = "<MINI_PROGRAM_APP_ID>";
    public static final String miniProgramOriginalId = "<MINI_PROGRAM_ORIGINAL_ID>";
    public static final String bikeMmpName = "bike_mmp";
    /**
     * A category name kept apart from the ones above, with the same "mtwebview_" prefix.
     */
    public static final String hostPackageInfoCategoryName = "mtwebview_host_packageinfo";

    /**
     * A three-state feature value: -1 for not set, then 0 for off and 1 for on. Since -1 differs
     * from both, an unset state can't be read as off.
     */
    public static final int featureStateNotSet = -1;
    public static final int featureStateOff = 0;
    public static final int featureStateOn = 1;

    /**
     * Feature names share the "feature_mtwebview_" prefix. featureOptimStepByStepName and
     * featureStartChromiumReportName further down start with "feature_" only.
     */
    public static final String featureDoubleChannelName = "feature_mtwebview_double_channel";
    public static final String featureInternalExportName = "feature_mtwebview_internal_export";
    public static final String featureMessageChannelName = "feature_mtwebview_message_channel";
    public static final String featurePermissionRequestName = "feature_mtwebview_permission_request";
    public static final String featureMessageChannelReportName = "feature_mtwebview_message_channel_report";
    public static final String featureSwitchNetworkListName = "feature_mtwebview_switch_getnetworklist_to_getifaddr";
    public static final String featureChromiumCoverageName = "feature_mtwebview_chromium_coverage";
    public static final String featureUnittestsName = "feature_mtwebview_unittests";
    public static final String featurePreloadSwitchName = "feature_mtwebview_preload_switch";
    /**
     * Short camelCase names. netTrafficName and netTrafficReportName are separate strings and
     * don't overlap.
     */
    public static final String mojoConnectName = "mojoConnect";
    public static final String netTrafficName = "netTraffic";
    public static final String mtwebviewTestName = "mtwebviewTest";
    public static final String babelName = "babel";
    public static final String loganName = "logan";
    public static final String channelReportName = "channelReport";
    public static final String netTrafficReportName = "netTrafficReport";
    public static final String hyperPluginReportName = "hyperPluginReport";

    /**
     * Report types run from 1 to 5, with no constant for 0.
     */
    public static final int reportTypeOne = 1;
    public static final int reportTypeTwo = 2;
    public static final int reportTypeThree = 3;
    public static final int reportTypeFour = 4;
    public static final int reportTypeFive = 5;

    /**
     * The three strings keep their exact casing: "awInit", "Init" and "mtwebkit".
     */
    public static final String awInitKey = "awInit";
    public static final String initValue = "Init";
    public static final String mtwebkitValue = "mtwebkit";
    /**
     * 86400000 is 24 × 60 × 60 × 1000, the number of milliseconds in a day. It fits in an int, as
     * does 24 days (2,073,600,000), but 25 × oneDayMillis is 2,160,000,000, which is above
     * Integer.MAX_VALUE and wraps to a negative number unless the multiplication is done in long.
     */
    public static final int oneDayMillis = 86400000;

    /**
     * Two-digit codes from 30 to 34, listed in descending order. They are far below the four-digit
     * codes above, so the two ranges never collide.
     */
    public static final int reportCode34 = 34;
    public static final int reportCode33 = 33;
    public static final int reportCode31 = 31;
    public static final int reportCode30 = 30;

    /**
     * Two tags that differ only in their final digit, "0" or "2".
     */
    public static final String webViewTagZero = "MTWebView0";
    public static final String webViewTagTwo = "MTWebView2";
    public static final String featureOptimStepByStepName = "feature_optim_step_by_step";
    /**
     * The StartChromium names use a "startChromium" prefix on start time, end time, duration, gap
     * to the previous step, and a step-by-step flag. The report name itself starts with a capital
     * letter.
     */
    public static final String startChromiumReportName = "StartChromiumReport";
    /**
     * preloadSubtypeName is the key, and the Origin and StepByStep strings are two alternative
     * subtype values.
     */
    public static final String preloadSubtypeName = "preloadSubtype";
    public static final String preloadSubtypeOriginName = "preloadSubtypeOrigin";
    public static final String preloadSubtypeStepByStepName = "preloadSubtypeStepByStep";
    public static final String startChromiumStartTimeName = "startChromiumStartTime";
    public static final String startChromiumEndTimeName = "startChromiumEndTime";
    public static final String startChromiumDurationTimeName = "startChromiumDurationTime";
    public static final String startChromiumGapToPreStepName = "startChromiumGapToPreStep";
    public static final String startChromiumIsStepByStepName = "startChromiumIsStepByStep";
    public static final String featureStartChromiumReportName = "feature_start_chromium_report";
}
