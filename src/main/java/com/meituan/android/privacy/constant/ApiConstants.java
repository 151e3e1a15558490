/*
 * Defines string keys that name platform API calls, with one nested interface per service such as
 * location, Wi-Fi, Bluetooth, telephony, clipboard, content resolver and package manager. Each key
 * is the group's prefix followed by a short code. Interface fields are implicitly public static
 * final, and both parts are literals, so every key is a compile-time constant that can serve as a
 * switch case label or annotation value. The prefix keeps keys distinct across groups even where a
 * code repeats, and within this file no two prefixed keys are equal. Nothing here holds state or
 * needs calls in any order.
 */
package com.meituan.android.privacy.constant;

@SuppressWarnings("unused")
public interface ApiConstants {

    interface LocationApi {
        /**
         * The trailing dot separates group from code, so loc. plus gLKLocation gives
         * loc.gLKLocation.
         */
        String prefix = "loc.";

        String getLastKnownLocation = prefix + "gLKLocation";
        String getGpsStatus = prefix + "gGStatus";
        String requestLocationUpdates = prefix + "rLUpdates";
        /**
         * Keys for variants of one call share a code and differ only after the underscore, so
         * loc.rLUpdates, loc.rLUpdates_SlfL, loc.rLUpdates_lfCP and the rest each stay separate
         * keys.
         */
        String requestLocationUpdatesSlfl = prefix + "rLUpdates_SlfL";
        String requestLocationUpdatesLfcp = prefix + "rLUpdates_lfCP";
        String requestLocationUpdatesSlfp = prefix + "rLUpdates_SlfP";
        String requestLocationUpdatesSlfll = prefix + "rLUpdates_SlfLL";
        String registerGnssStatusCallback = prefix + "rGSCallback";
        String unregisterGnssStatusCallback = prefix + "uGSCallback";
        String addGpsStatusListener = prefix + "aGSListener";
        String registerGpsStatusListener = prefix + "rGSListener";
        /**
         * The _O, _OH and _N suffixes give three distinct keys for the same aNListener code.
         */
        String addNmeaListenerOld = prefix + "aNListener_O";
        String addNmeaListenerOldHandler = prefix + "aNListener_OH";
        String addNmeaListener = prefix + "aNListener_N";
        String registerNmeaListener = prefix + "rNListener";
        String registerNmeaListenerN = prefix + "rNListener_N";
        String requestUpdates = prefix + "rUpdates";
    }


    /**
     * Wi-Fi keys; their wifi. prefix keeps them apart from the Bluetooth and telephony groups,
     * even where the codes look alike.
     */
    interface WifiApi {
        String prefix = "wifi.";

        String getConfiguredNetworks = prefix + "gCNetworks";
        String getScanResults = prefix + "gSResults";
        String getConnectionInfo = prefix + "gCInfo";
        String startScan = prefix + "sScan";
        String startWps = prefix + "sWps";
        String startLocalOnlyHotspot = prefix + "sLOHotspot";
        String getMacAddress = prefix + "gMAddress";
        String getPermanentMacAddress = prefix + "gPMAddress";
        String getHardwareAddress = prefix + "gHAddress";
    }

    interface BluetoothApi {
        /**
         * Because of the dot, bluetoothadapter.gState does not start with bluetooth., so a
         * leading-part match on this prefix does not also pick up adapter or LE scanner keys.
         */
        String prefix = "bluetooth.";

        String getConnectionState = prefix + "gCState";
        String getConnectedDevices = prefix + "gCDevices";
        String getDeviceMediaConnectionStates = prefix + "gDMCStates";
    }

    interface BluetoothAdapterApi {
        String prefix = "bluetoothadapter.";

        String isEnabled = prefix + "iEnabled";
        String getState = prefix + "gState";
        /**
         * Enable and disable are single-letter codes, bluetoothadapter.e and bluetoothadapter.d,
         * so any new code in this group must avoid those letters.
         */
        String enableAdapter = prefix + "e";
        String disableAdapter = prefix + "d";
        String getAddress = prefix + "gAddress";
        String startDiscovery = prefix + "sDiscovery";
        String cancelDiscovery = prefix + "cDiscovery";
        String isDiscovering = prefix + "iDiscovering";
        String getBondedDevices = prefix + "gBDevices";
        String getProfileConnectionState = prefix + "gPCState";
        String listenRecordWithSession = prefix + "lURWSRecord";
        String listenUnregisterRecordWithSession = prefix + "lUIRWSRecord";

        /**
         * The _B and _UB suffixes separate the two startLeScan overloads named in the trailing
         * comments.
         */
        String startLeScan = prefix + "startLScan_B"; // public boolean startLeScan(LeScanCallback callback);
        String startLeScanUuid = prefix + "startLScan_UB"; // public boolean startLeScan(UUID[] serviceUuids, LeScanCallback callback);
        String stopLeScan = prefix + "stopLScan";

        String getProfileProxy = prefix + "gPProxy";
        String getBluetoothLeAdvertiser = prefix + "gBLAdvertiser";

        /**
         * The _S and _B suffixes give separate keys for the two getRemoteDevice variants.
         */
        String getRemoteDeviceS = prefix + "gRDevice_S";
        String getRemoteDeviceB = prefix + "gRDevice_B";

        String getName = prefix + "gName";
    }

    interface BluetoothLeScannerApi {
        String prefix = "bluetoothlescanner.";

        String startScanS = prefix + "startScan_S";
        /**
         * Both scan-start overloads take a filter list and settings, so only the last suffix
         * letter tells them apart.
         */
        String startScanLss = prefix + "startScan_LSS"; // list<scanFilter> scanSettings scanCallback
        String startScanLsp = prefix + "startScan_LSP"; // list<scanFilter> scanSettings pendingIntent
        /**
         * The _S and _P suffixes split the two stopScan variants the same way as the start keys
         * above.
         */
        String stopScanS = prefix + "stopScan_S";
        String stopScanP = prefix + "stopScan_P";
        String flushPendingScanResults = prefix + "fPSResults";
    }

    interface TelecomApi {
        String prefix = "telecom.";

        String getDefaultOutgoingPhoneAccount = prefix + "gDOPAccount";
        String getUserSelectedOutgoingPhoneAccount = prefix + "gUSOPAccount";
        String getCallCapablePhoneAccounts = prefix + "gCCPAccounts";
        String getSelfManagedPhoneAccounts = prefix + "gSMPAccounts";
        String isVoicemailNumberId = prefix + "iVMNumber";
        String getVoicemailNumber = prefix + "gVMNumber";
        /**
         * The result is telecom.gL1Number, which differs from TelephonyApi's tel.gL1Number only by
         * prefix.
         */
        String getLine1Number = prefix + "gL1Number";
        String isInCall = prefix + "iICall";
        String isInManagedCall = prefix + "iIMCall";
        String isTtySupported = prefix + "iTSupported";
        String getCurrentTtyMode = prefix + "sICScreen";
    }

    interface SubscriptionApi {
        String prefix = "subscription.";

        String getActiveSubscriptionInfo = prefix + "gASInfo";
        /**
         * Codes in this group all begin with g or i, and each one is distinct within the group.
         */
        String getActiveSubscriptionInfoForSimSlotIndex = prefix + "gASIFSSIndex";
        String getActiveSubscriptionInfoList = prefix + "gASIList";
        String getActiveSubscriptionInfoCount = prefix + "gASICount";
        String getActiveSubscriptionId = prefix + "iASId";
        String getOnSubscriptionsChanged = prefix + "gOSubscriptions";
        String getSimSubscriptionGroup = prefix + "gSIGroup";
    }

    interface TelephonyApi {
        String prefix = "tel.";

        String getServiceState = prefix + "gSState";
        String listenCallEvents = prefix + "lLEvents";
        String getAllCellInfo = prefix + "gACInfo";
        String getCellLocation = prefix + "gCLocation";
        String requestCellInfoUpdate = prefix + "rCIUpdate";
        String getNetworkType = prefix + "gNType";
        String getDataNetworkType = prefix + "gDNType";
        String getNeighboringCellInfo = prefix + "gNCInfo";

        String getDeviceId = prefix + "gDId";
        /**
         * The _i suffix marks an indexed variant, so tel.gDId and tel.gDId_i are separate keys,
         * and the same holds for gImei and gMeid below.
         */
        String getDeviceIdIndexed = prefix + "gDId_i";

        String getImei = prefix + "gImei";
        String getImeiIndexed = prefix + "gImei_i";

        String getMeid = prefix + "gMeid";
        String getMeidIndexed = prefix + "gMeid_i";

        String getSimSerialNumber = prefix + "gSSNumber";

        String getSimId = prefix + "gSId";

        /**
         * This uses the same code as TelecomApi.getLine1Number but a different prefix, so the two
         * keys never match.
         */
        String getLine1NumberAlt = prefix + "gL1Number";

        String getVoicemailNumberAlt = prefix + "gVMNumber";

        /**
         * tel.gS is the leading part of tel.gSState, tel.gSSNumber, tel.gSId and tel.gSOperator,
         * so telephony keys must be compared whole rather than by startsWith.
         */
        String getSubscriberId = prefix + "gS";

        String getSimOperator = prefix + "gSOperator";

        //获取androidId
        String getAndroidId = prefix + "gAId";
    }

    interface AudioRecordApi {
        String prefix = "ad.";

        /**
         * These resolve to ad.startRecording, ad.read and ad.stop, and ad.stop stays distinct from
         * MediaRecorderApi's md.stop.
         */
        String startRecording = prefix + "startRecording";
        String read = prefix + "read";
        String stop = prefix + "stop";
    }

    interface CameraApi {
        String prefix = "cmr.";
        String takePicture = prefix + "takePic";
    }

    interface ClipboardApi {
        String prefix = "clpb.";
        /**
         * Keys here use abbreviated words, for example clpb.setPrimClip, instead of the
         * initial-letter codes used in most other groups.
         */
        String setPrimaryClip = prefix + "setPrimClip";
        String getPrimaryClip = prefix + "getPrimClip";
        String getPrimaryClipDescription = prefix + "getPrimClipDescrip";
        String clearPrimaryClip = prefix + "clearPrimClip";
        String setText = prefix + "setTxt";
        String getText = prefix + "getTxt";
        String hasPrimaryClip = prefix + "hasPrimClip";
        String hasText = prefix + "hasText";
    }

    interface ContentResolverApi {
        String prefix = "contentresolver.";

        /**
         * Query variants share the q_US code and differ by their trailing letters, giving
         * contentresolver.q_USSSS, contentresolver.q_USSSSC and contentresolver.q_USBC.
         */
        String queryUserSss = prefix + "q_USSSS";
        String queryUserSssc = prefix + "q_USSSSC";
        String queryUserBc = prefix + "q_USBC";

        String openInputStream = prefix + "oIStream";
        String openOutputStreamUser = prefix + "oOStream_U";
        String openOutputStreamUserSys = prefix + "oOStream_US";
        String openFileDescriptorUserSys = prefix + "oFDescriptor_US";
        String openFileDescriptorUserSysCb = prefix + "oFDescriptor_USC";

        String openAssetFileDescriptorUserSys = prefix + "oAFDescriptor_US";
        String openAssetFileDescriptorUserSysCb = prefix + "oAFDescriptor_USC";

        String openTempAssetFile = prefix + "oTAFile";
        /**
         * The temp asset key and its two descriptor variants are told apart only by their
         * suffixes, _USB and _USBC.
         */
        String openTempAssetFileDescriptorUserSysBc = prefix + "oTAFDescriptor_USB";
        String openTempAssetFileDescriptorUserSysBcCb = prefix + "oTAFDescriptor_USBC";

        /**
         * Insert, delete and update get single-letter codes, which resolve to contentresolver.i,
         * contentresolver.d and contentresolver.u.
         */
        String insert = prefix + "i";
        String delete = prefix + "d";
        String update = prefix + "u";

        /**
         * These three fields carry no prefix, so unlike the rest of this group they are bare
         * fragments and none of them is a full key on its own.
         */
        String suffixCa = "_ca";
        String suffixCo = "_co";
        String suffixSt = "_st";
    }

    interface MediaRecorderApi {
        String prefix = "md.";

        String prepare = prefix + "prepare";
        String start = prefix + "start";
        String stop = prefix + "stop";
        String pause = prefix + "pause";
        String resume = prefix + "resume";
    }

    interface CameraManagerApi {
        String prefix = "cameramanager.";
        /**
         * The _SSH and _SES suffixes give separate keys for the two openCamera variants.
         */
        String openCameraSsh = prefix + "oCamera_SSH";
        String openCameraSes = prefix + "oCamera_SES";
    }

    interface SensorManagerApi {
        String prefix = "sensormgr.";
        String defaultSensor = prefix + "getDefSensor";
        String registerListener = prefix + "regListener";
    }

    interface PackageManagerApi {
        String prefix = "pm.";

        /**
         * Package manager keys resolve to values such as pm.gLIFPackage, and each is distinct
         * within the group.
         */
        String launchIntentForPackage = prefix + "gLIFPackage";
        String queryIntentActivities = prefix + "qIActivities";
        String queryIntentActivityOptions = prefix + "qIAOptions";
        String installedPackage = prefix + "gIPackage";
        String installedApplications = prefix + "gIApplications";
    }
}
