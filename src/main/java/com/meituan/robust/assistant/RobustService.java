/*
 * Runs the patch merge and verification inside a Service, then writes a marker file and kills the
 * process the service runs in. startVerifyService packs the six patch parameters into Intent
 * extras under fixed keys. onStartCommand unpacks them with defaults, builds a PatchManipulateImpl
 * and hands it to PatchHelper together with a callback. The callback's end writes the file at
 * PreVerifyUtils.PATCH_VERIFY_FILE, guarded by its lock file. PreVerifyUtils.check later looks for
 * that file to skip verification.
 */
package com.meituan.robust.assistant;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.assistant.process.ProcessSafeWriteFile;
import com.meituan.robust.resource.util.ProcessUtil;

import java.io.File;
import java.io.IOException;

public class RobustService extends Service {
    public RobustService() {
    }

    private static final String PATCH_APP_VERSION = "PATCH_APP_VERSION";
    private static final String PATCH_CHANNEL = "PATCH_CHANNEL";
    private static final String PATCH_USER_ID = "PATCH_USER_ID";
    private static final String PATCH_APK_HASH = "PATCH_APK_HASH";
    private static final String PATCH_UUID = "PATCH_UUID";
    private static final String PATCH_USE_STRATEGY = "PATCH_USE_STRATEGY";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no parameters, so no patch work starts.
        if (null == intent) return super.onStartCommand(null, flags, startId);
        String patchAppVersion = intent.getStringExtra(PATCH_APP_VERSION);
        String patchChannel = intent.getStringExtra(PATCH_CHANNEL);
        // Missing extras fall back to 0L for the user id and 1001 for the strategy; missing
        // strings come back null.
        long patchUserId = intent.getLongExtra(PATCH_USER_ID, 0L);
        String patchApkHash = intent.getStringExtra(PATCH_APK_HASH);
        String patchUUid = intent.getStringExtra(PATCH_UUID);
        int patchUseStrategy = intent.getIntExtra(PATCH_USE_STRATEGY, 1001);

        PatchExecutorStartEndCallBack patchExecutorStartEndCallBack = new PatchExecutorStartEndCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void end() {//结束的时候，杀死进程自己
                // An IOException while writing the marker is ignored. The process is still killed,
                // and the marker is still missing, so the next preVerify call starts the service
                // again.
                try {//此文件用于标志已经合并校验完毕
                    File verify_file = new File(PreVerifyUtils.PATCH_VERIFY_FILE);
                    new ProcessSafeWriteFile(verify_file, "", PreVerifyUtils.PATCH_VERIFY_FILE_LOCK).perform();
                } catch (IOException e) {
                }

                // Killing the process ends the service as well, so end must run only after the
                // patch work is finished.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        // The same object is passed as both of the first two arguments to execute.
        final PatchManipulateImpl patchManipulate = new PatchManipulateImpl(patchAppVersion,
                patchChannel, patchUserId, patchApkHash, patchUUid, patchUseStrategy, null);
        PatchHelper.getInstance(getApplication()).execute(patchManipulate, patchManipulate, patchExecutorStartEndCallBack);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startVerifyService(Context context, String patchAppVersion
            , String patchChannel
            , long patchUserId, String patchApkHash, String patchUUid, int patchUseStrategy) {
        // Calls from any process other than the main one do nothing.
        if (!ProcessUtil.isMainProcess(context)) return;
        final Intent intent = new Intent(context, RobustService.class);
        intent.putExtra(PATCH_APP_VERSION, patchAppVersion);
        intent.putExtra(PATCH_CHANNEL, patchChannel);
        intent.putExtra(PATCH_USER_ID, patchUserId);
        intent.putExtra(PATCH_APK_HASH, patchApkHash);
        intent.putExtra(PATCH_UUID, patchUUid);
        intent.putExtra(PATCH_USE_STRATEGY, patchUseStrategy);
        context.startService(intent);
    }
}
