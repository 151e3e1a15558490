/*
 * Runs the album-picking screen of the card scanner. When the view is set up, it builds an
 * AlbumPresenterImp session and an AlbumActionHandler, then checks the storage read permission and
 * opens a photo picker if that permission is granted. The permissionRequested and photoChosen
 * flags are shared by onCreateView, onResume and the permission callback. They keep one request in
 * flight and stop the picker from reopening once it has been launched. Picker results go first to
 * the action handler and otherwise to the session, which is closed when nothing usable comes back.
 * On destroy, the time since construction is reported and the session is released.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.AppResources;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.KeyEventHandler;
import com.meituan.android.edfu.cardscanner.album.AlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.AlbumActionHandlerFactory;
import com.meituan.android.edfu.cardscanner.album.AlbumPresenterImp;
import com.meituan.android.edfu.cardscanner.album.DefaultAlbumActionHandlerFactory;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.ImagePicker;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.sankuai.common.utils.NetworkUtils;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.HashMap;
import java.util.Map;

public class AlbumFragment extends Fragment implements KeyEventHandler {
    /**
     * Passed as the string argument to the permission check and to createContentResolver.
     */
    public static final String EMPTY_STRING = "";
    public static final String TAG = AlbumFragment.class.getSimpleName();
    /**
     * Request code used by both picker paths in choosePhoto and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1000;

    /**
     * True while a permission request or its follow-up dialog is pending; while it is set,
     * ensureStoragePermission returns false without checking anything.
     */
    public boolean permissionRequested;
    /**
     * Set once a picker is launched or a picked result arrives, so onResume does not open the
     * picker again.
     */
    public boolean photoChosen;
    /**
     * Taken at construction, so the duration that reportPageDuration measures also includes the
     * time before onCreateView runs.
     */
    public long startTimeMillis;
    public FragmentActivity hostActivity;
    public AlbumPresenterImp albumSession;
    public AlbumActionHandler albumView;

    public AlbumFragment() {
        photoChosen = false;
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * 检查 SD 读权限
     */
    public final boolean ensureStoragePermission() {
        // Blocks a second request, for example from onResume while the first one is still pending.
        if (permissionRequested) {
            return false;
        }
        int cameraPermissionResult = Privacy.createPermissionGuard().
                checkPermission(getContext(), "Storage.read", EMPTY_STRING);

        // A positive check result counts as granted. Any other result starts a request and returns
        // false, so the caller does not open the picker yet.
        if (cameraPermissionResult > 0) {
            return true;
        } else {
            permissionRequested = true;
            // Records whether the check before the request gave something other than -4; together
            // with the check after the result, this decides between three outcomes.
            final boolean wasAllowed = (cameraPermissionResult != -4);
            Privacy.createPermissionGuard().requestPermission(hostActivity, "Storage.read", "",
                    new com.meituan.android.privacy.interfaces.PermissionCallback() {
                        @Override
                        public void onResult(String permission, int result) {
                            // On a grant only the flag is cleared; the picker opens on a later
                            // ensureStoragePermission call, such as the one in onResume.
                            if (result > 0) {
                                permissionRequested = false;
                                return;
                            }
                            final boolean isAllowed =
                                    (Privacy.createPermissionGuard().checkPermission(getContext(),
                                            "Storage.read", "")
                                            != -4);

                            // If the first check was not -4, the denial ends the page with an
                            // error. If the first check was -4 and the second is not, that is also
                            // an error. If both were -4, a dialog offers the app settings page
                            // instead.
                            if (wasAllowed) {
                                // 请求前未被永久禁止
                                finishWithError();
                            } else if (wasAllowed != isAllowed) {
                                finishWithError();
                            } else if (!isAllowed) {
                                // 禁止后不再提醒
                                new AlertDialog.Builder(getContext()).setMessage(AppResources.StringRes.request_sdcard_permission_desc)
                                        .setPositiveButton(AppResources.StringRes.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cleared so that, after the user returns from
                                                // settings, onResume checks and requests again.
                                                permissionRequested = false;
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + hostActivity.getPackageName()));
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton(AppResources.StringRes.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 点取消也退出
                                        hostActivity.finish();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        hostActivity.finish();
                                    }
                                }).show();
                            }
                        }
                    });
            return false;
        }
    }

    public final void choosePhoto() {
        LogUtils.logInfo(TAG, "choosePhoto");
        // A getType value above 1 goes through ImagePicker with that value; otherwise the system
        // document picker is used, which returns a single image.
        int choiceCount = albumView.getType();
        if (choiceCount > 1) {
            ImagePicker.openImagePicker(hostActivity, REQUEST_CODE_PICK_IMAGE, albumView.getType(), "");
            photoChosen = true;
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // photoChosen stays false if no app handles the intent, so the next onResume tries
            // again.
            if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                photoChosen = true;
            }
        }
    }

    public final void setUpAlbumView(ViewGroup containerView) {
        RecognizeConfig config = CardScanner.getInstance().getConfig();
        // The session is created before the handler because every handler factory receives it.
        albumSession = new AlbumPresenterImp(hostActivity, config.getMode(), startTimeMillis);
        AlbumActionHandlerFactory factory = CardScanner.getInstance()
                .getAlbumView(CardScanner.getInstance().getConfig().getTag());
        // Falls back to the default factory when no factory is registered for the config tag or
        // when the registered one returns null.
        if (factory != null) {
            albumView = factory
                    .create(hostActivity, containerView, config.getMode(), config.getBusinessKey(), albumSession);
        }
        if (albumView == null) {
            albumView = new DefaultAlbumActionHandlerFactory()
                    .create(hostActivity, containerView, config.getMode(), config.getBusinessKey(), albumSession);
        }
    }

    public final void finishWithError() {
        // Reports error 1006 with its looked-up message before finishing the host activity.
        CardScanner.getInstance().dispatchError(1006,
                ErrorCodes.getMessage(1006));
        hostActivity.finish();
    }

    // 上报页面时长
    public final void reportPageDuration() {
        Map<String, String> extraData = new HashMap<>();
        // PAGE_MODEL carries the config retry limit; NET_STATUS is 1 when the network is connected
        // and 0 otherwise.
        extraData.put("PAGE_MODEL", String.valueOf(CardScanner.getInstance().getConfig().getRetryLimit()));
        extraData.put("NET_STATUS", String.valueOf((NetworkUtils.isNetworkConnected(getContext()) ? 1 : 0)));
        // Duration is the current time minus construction time; for example, a fragment created at
        // 10000 ms and destroyed at 25000 ms reports 15000.
        CardScannerMonitor.getInstance()
                .reportMetricWithTags("cardscanner_page", System.currentTimeMillis() - startTimeMillis, extraData);
        LogUtils.logInfo(TAG, "key: cardscanner_page extraData: " + extraData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The privacy enter and exit calls bracket all handling of the result.
        PrivacyAop.onActivityResultEnter();
        super.onActivityResult(requestCode, resultCode, data);
        // The action handler gets the first claim; a true return means it handled the result and
        // nothing else runs here.
        if (!albumView.onActivityResult(requestCode, resultCode, data)) {
            // Only an OK result for the pick request that carries data reaches handleImage; an OK
            // result without data, a cancel, or any other request code closes the session.
            if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                photoChosen = true;
                LogUtils.logInfo(TAG, "onActivityResult");
                if (data != null) {
                    albumView.handleImage(data, requestCode, resultCode,
                            Privacy.createContentResolver(hostActivity, EMPTY_STRING));
                }
                else {
                    albumSession.close();
                }
            } else {
                albumSession.close();
            }
        }
        PrivacyAop.onActivityResultExit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; the stored reference is used for
        // the picker, the dialogs and finishing.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(AppResources.LayoutRes2.fragment_album, container, false);
        // The session and handler are built before the permission check because choosePhoto reads
        // albumView.
        setUpAlbumView((ViewGroup) rootView.findViewById(AppResources.IdRes2.fragment_container));
        if (ensureStoragePermission()) {
            choosePhoto();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reported on every destroy, whether or not a photo was picked.
        reportPageDuration();
        permissionRequested = false;
        // albumSession is null if the view was never created.
        if (albumSession != null) {
            albumSession.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
        // Retries after the user returns from a permission dialog or the settings page, until a
        // picker has been launched.
        if (!photoChosen) {
            if (ensureStoragePermission()) {
                choosePhoto();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the session and the key event is consumed; this relies on albumSession
            // having been set by setUpAlbumView.
            albumSession.close();
            return true;
        }
        return false;
    }
}
