/*
 * Sets up and drives video recording, playback, clipping and background transfer through one
 * shared VideoAgent. It is usually reached through getInstance. init or initDir stores a save
 * directory, and init also stores the token. recordVideo and startUpload reuse that directory, and
 * the clip methods require the token. Heavy work goes to a swappable VideoEngine, while recording
 * and playback open in-app activities. Callbacks handed to those calls are parked in fields so the
 * activities' side can fetch them later through the getters. Most methods begin with a PatchProxy
 * check that, when it reports support, hands the call and its result to accessDispatch instead.
 */
package com.sankuai.xm.video;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.AppInfo;
import com.sankuai.xm.base.util.PathUtils;
import com.sankuai.xm.recorder.RecorderLog;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class VideoAgent {
    /**
     * Redirect object passed to every PatchProxy check at method entry.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 until setMaxDuration is called, and this class only stores and returns it.
     */
    public int maxDuration;
    /**
     * Set only by a successful init, always ending in AppInfo.separator, and null before that.
     */
    public String saveDir;

    public VideoEngine engine;

    public String token;

    public VideoAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7314923)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7314923);
            return;
        }
        // VideoLoader is the default engine until setEngine replaces it.
        engine = new VideoLoader();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * constructor is still public, so other instances can exist.
     */
    public static volatile VideoAgent instance;

    public RecordCallback recordCallback;
    public PlayCallback playCallback;

    public static VideoAgent getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16377485)) {
            return (VideoAgent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16377485);
        }
        // The first check skips the lock once created, and the second check stops two racing
        // threads from both constructing.
        if (instance == null) {
            synchronized (VideoAgent.class) {
                if (instance == null) {
                    instance = new VideoAgent();
                }
            }
        }
        return instance;
    }

    public boolean startUpload(String videoPath, DownloadCallback downloadCallback) {
        if (PatchProxy.isSupport(new Object[]{videoPath, downloadCallback}, this, changeQuickRedirect, 5974586)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{videoPath, downloadCallback}, this, changeQuickRedirect, 5974586);
        }
        // Reads saveDir, which is still null if init never succeeded.
        String dir = saveDir;
        if (videoPath == null) {
            return false;
        } else {
            // Returns true as soon as the work is handed to the engine. The outcome arrives only
            // through downloadCallback.
            engine.downloadVideoAsync(videoPath, dir, downloadCallback);
            return true;
        }
    }

    public boolean init(String token, @NonNull String dir) {
        if (PatchProxy.isSupport(new Object[]{token, dir}, this, changeQuickRedirect, 8030705)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{token, dir}, this, changeQuickRedirect, 8030705);
        }
        // The token is stored before dir is validated, so it is kept even when init returns false.
        this.token = token;

        // A non-empty token is printed as "***", so only a null or empty value reaches the log
        // verbatim.
        RecorderLog.d("VideoAgent::init %s, %s", TextUtils.isEmpty(token) ? token : "***", dir);
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        // A failed mkdirs is only logged. isUsableDir below makes the final decision.
        if (!AppInfo.exists(dir)) {
            boolean isSuccess = new File(dir).mkdirs();
            if (!isSuccess) {
                RecorderLog.e("VideoAgent::init mkdirs: %s", isSuccess);
            }
        }
        if (PathUtils.isUsableDir(dir)) {
            this.saveDir = dir;
            // The separator is appended so callers can add a file name directly, for example a dir
            // without a trailing separator gets one.
            if (!dir.endsWith(AppInfo.separator)) {
                saveDir += AppInfo.separator;
            }
            return true;
        }
        return false;
    }

    public void startPlay(Context context, @NonNull String videoFilePath, String token, PlayCallback playCallback) {
        if (PatchProxy.isSupport(new Object[]{context, videoFilePath, token, playCallback}, this, changeQuickRedirect, 15368251)) {
            PatchProxy.accessDispatch(new Object[]{context, videoFilePath, token, playCallback}, this, changeQuickRedirect, 15368251);
            return;
        }
        // Playback from here never allows local saving and passes a null save dir.
        startPlayActivity(context, videoFilePath, token, false, null, playCallback);
    }

    // 播放页(支持本地保存)
    public void startPlayActivity(Context context, @NonNull String videoPath, String videoToken, boolean enableLocalSave, String saveDir, PlayCallback playCallback) {
        if (PatchProxy.isSupport(new Object[]{context, videoPath, videoToken, new Byte(enableLocalSave ? (byte) 1 : (byte) 0), saveDir, playCallback}, this, changeQuickRedirect, 4321013)) {
            PatchProxy.accessDispatch(new Object[]{context, videoPath, videoToken, new Byte(enableLocalSave ? (byte) 1 : (byte) 0), saveDir, playCallback}, this, changeQuickRedirect, 4321013);
            return;
        }
        // The callback is stored before the start check, so it stays set even if the activity
        // cannot start.
        setPlayCallback(playCallback);
        Intent intent = new Intent(context, PlayVideoActivity.class);
        // Limiting the intent to this app's own package keeps it from resolving to another app's
        // activity.
        intent.setPackage(context.getPackageName());
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("video_save_enable", enableLocalSave);
        // This is the saveDir parameter, not the field set by init.
        intent.putExtra("video_save_dir", saveDir);
        if (!ActivityUtils.canStart(context, intent)) {
            return;
        }
        ActivityUtils.startActivity(context, intent);
    }

    // 录制视频
    public boolean recordVideo(Context context, RecordCallback recordCallback) {
        if (PatchProxy.isSupport(new Object[]{context, recordCallback}, this, changeQuickRedirect, 451496)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, recordCallback}, this, changeQuickRedirect, 451496);
        }
        String dir = saveDir;
        // The directory is re-checked because it may have become unusable since init.
        if (TextUtils.isEmpty(dir) || !PathUtils.isUsableDir(dir)) {
            return false;
        }
        setRecordCallback(recordCallback);
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.setPackage(context.getPackageName());
        // The save directory travels under the "videoPath" key.
        intent.putExtra("videoPath", dir);
        if (!ActivityUtils.canStart(context, intent)) {
            return false;
        }
        ActivityUtils.startActivity(context, intent);
        return true;
    }

    // 视频裁剪
    public boolean clipVideo(@NonNull String path, long startTime, long duration, int r, int width, VideoCallback videoCallback) {
        if (PatchProxy.isSupport(new Object[]{path, new Long(startTime), new Long(duration), new Integer(r), new Integer(width), videoCallback}, this, changeQuickRedirect, 16445934)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{path, new Long(startTime), new Long(duration), new Integer(r), new Integer(width), videoCallback}, this, changeQuickRedirect, 16445934);
        }
        // Fails fast without a token or an existing source file. The clip itself runs in the
        // engine and reports through videoCallback.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(path) || !AppInfo.exists(path)) {
            return false;
        }
        engine.clipVideo(token, path, startTime, duration, r, width, videoCallback);
        return true;
    }

    // 视频裁剪
    public VideoResult clipVideoSync(@NonNull String path, long startTime, long durantion, int rate, int format, VideoCallback videoCallback) {
        if (PatchProxy.isSupport(new Object[]{path, new Long(startTime), new Long(durantion), new Integer(rate), new Integer(format), videoCallback}, this, changeQuickRedirect, 14703273)) {
            return (VideoResult) PatchProxy.accessDispatch(new Object[]{path, new Long(startTime), new Long(durantion), new Integer(rate), new Integer(format), videoCallback}, this, changeQuickRedirect, 14703273);
        }
        // Instead of returning false, the check failure is reported as a VideoResult with code 1.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(path) || !AppInfo.exists(path)) {
            return new VideoResult(1, "token为空或视频文件不存在");
        }
        return engine.clipVideoSync(token, path, startTime, durantion, rate, format, videoCallback);
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public PlayCallback getPlayCallback() {
        return playCallback;
    }

    public RecordCallback getRecordCallback() {
        return recordCallback;
    }

    //初始化录像模块
    public boolean initDir(@NonNull String dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, this, changeQuickRedirect, 14442791)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{dir}, this, changeQuickRedirect, 14442791);
        }
        // Passing null replaces any token set earlier, so clipVideo and clipVideoSync refuse until
        // init is called again with a token.
        return init(null, dir);
    }

    //改变默认的最大录像时长
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    // 用于用户替换默认的视频处理引擎
    public void setEngine(VideoEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, 3818928)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, 3818928);
            return;
        }
        // A null engine is ignored, so the current engine stays in place.
        if (engine == null) {
            return;
        }
        this.engine = engine;
    }
}
