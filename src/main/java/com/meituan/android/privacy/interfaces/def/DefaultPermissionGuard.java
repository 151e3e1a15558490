package com.meituan.android.privacy.interfaces.def;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.PrivacyModeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks and asks for runtime permissions by privacy permission name ("Locate.once",
 * "Camera", ...), with the system's permission state. Results: 2 granted, -4 denied by the
 * system, -10 refused because the app is in privacy mode. A name that needs no runtime
 * permission is granted.
 */
public class DefaultPermissionGuard implements IPermissionGuard {

    public static final int GRANTED = 2;
    public static final int DENIED = -4;
    public static final int PRIVACY_MODE = -10;
    public static final String FRAGMENT_TAG = "privacy_permission_request";

    private static final DefaultPermissionGuard INSTANCE = new DefaultPermissionGuard();
    // Names that need no runtime permission map to an empty array; a name not here is unknown.
    public static final Map<String, String[]> SYSTEM_PERMISSIONS = new HashMap<>();

    static {
        SYSTEM_PERMISSIONS.put("Locate.once", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        SYSTEM_PERMISSIONS.put("Locate.continuous", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        SYSTEM_PERMISSIONS.put("Storage.read", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        SYSTEM_PERMISSIONS.put("Storage.write", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        SYSTEM_PERMISSIONS.put("Contacts.read", new String[]{Manifest.permission.READ_CONTACTS});
        SYSTEM_PERMISSIONS.put("Contacts.write", new String[]{Manifest.permission.WRITE_CONTACTS});
        SYSTEM_PERMISSIONS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
        SYSTEM_PERMISSIONS.put("Camera", new String[]{Manifest.permission.CAMERA});
        SYSTEM_PERMISSIONS.put("Calendar", new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
        SYSTEM_PERMISSIONS.put("Calendar.read", new String[]{Manifest.permission.READ_CALENDAR});
        SYSTEM_PERMISSIONS.put("Calendar.write", new String[]{Manifest.permission.WRITE_CALENDAR});
        SYSTEM_PERMISSIONS.put("Phone.call", new String[]{Manifest.permission.CALL_PHONE});
        SYSTEM_PERMISSIONS.put("Phone.read", new String[]{Manifest.permission.READ_PHONE_STATE});
        SYSTEM_PERMISSIONS.put("Phone.bans", new String[]{Manifest.permission.READ_PHONE_STATE});
        SYSTEM_PERMISSIONS.put("BlueTooth", new String[]{Manifest.permission.BLUETOOTH});
        SYSTEM_PERMISSIONS.put("BlueTooth.admin", new String[]{Manifest.permission.BLUETOOTH_ADMIN});
        SYSTEM_PERMISSIONS.put("Pasteboard", new String[0]);
        SYSTEM_PERMISSIONS.put("Motion", new String[0]);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<PermissionResultListener>> grantListeners = new HashMap<>();
    private final List<PrivacyModeListener> privacyModeListeners = new CopyOnWriteArrayList<>();
    private boolean privacyMode;

    public static DefaultPermissionGuard getInstance() {
        return INSTANCE;
    }

    /**
     * The system permissions behind a privacy name; empty when none is needed.
     */
    public static String[] getSystemPermissions(String permissionName) {
        String[] permissions = SYSTEM_PERMISSIONS.get(permissionName);
        return permissions == null ? new String[0] : permissions;
    }

    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String permission) {
        return checkPermission(context, permissionName, permission, isPrivacyMode(context));
    }

    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String permission, boolean isPrivacyMode) {
        String[] systemPermissions = getSystemPermissions(permissionName);
        if (systemPermissions.length == 0 && SYSTEM_PERMISSIONS.containsKey(permissionName)) {
            return GRANTED;
        }
        if (isPrivacyMode) {
            return PRIVACY_MODE;
        }
        if (context == null) {
            return DENIED;
        }
        for (String systemPermission : systemPermissions) {
            if (ContextCompat.checkSelfPermission(context, systemPermission) == PackageManager.PERMISSION_GRANTED) {
                return GRANTED;
            }
        }
        return DENIED;
    }

    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permissionName, final String permission,
                                     @NonNull final PermissionResultListener listener) {
        final int result = checkPermission(context, permissionName, permission);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(permissionName, result);
            }
        });
    }

    /**
     * Granted (or refused by privacy mode) answers at once; otherwise the system asks the user
     * and the listener gets the answer.
     */
    @Override
    public void requestPermission(@NonNull Activity activity, final String permissionName, String permission,
                                  final PermissionResultListener listener) {
        int result = checkPermission(activity, permissionName, permission);
        String[] systemPermissions = getSystemPermissions(permissionName);
        if (result == GRANTED || result == PRIVACY_MODE || Build.VERSION.SDK_INT < 23
                || activity.isFinishing() || systemPermissions.length == 0) {
            deliver(permissionName, result, listener);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissionName = permissionName;
        fragment.permissions = systemPermissions;
        fragment.listener = listener;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    private void deliver(String permissionName, int result, PermissionResultListener listener) {
        if (listener != null) {
            listener.onResult(permissionName, result);
        }
        if (result == GRANTED) {
            List<PermissionResultListener> listeners;
            synchronized (grantListeners) {
                List<PermissionResultListener> registered = grantListeners.get(permissionName);
                listeners = registered == null ? new ArrayList<PermissionResultListener>() : new ArrayList<>(registered);
            }
            for (PermissionResultListener grantListener : listeners) {
                grantListener.onResult(permissionName, result);
            }
        }
    }

    @Override
    public boolean isPrivacyMode(@NonNull Context context) {
        return privacyMode;
    }

    @Override
    public void setPrivacyMode(@NonNull Context context, boolean isPrivacyMode) {
        if (privacyMode == isPrivacyMode) {
            return;
        }
        privacyMode = isPrivacyMode;
        for (PrivacyModeListener listener : privacyModeListeners) {
            listener.onPrivacyModeChanged(isPrivacyMode);
        }
    }

    @Override
    public boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener listener) {
        if (privacyModeListeners.contains(listener)) {
            return false;
        }
        return privacyModeListeners.add(listener);
    }

    @Override
    public void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener listener) {
        privacyModeListeners.remove(listener);
    }

    @Override
    public void requestFragmentPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23 && fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void requestSupportFragmentPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void registerPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener listener) {
        synchronized (grantListeners) {
            List<PermissionResultListener> listeners = grantListeners.get(permissionName);
            if (listeners == null) {
                listeners = new ArrayList<>();
                grantListeners.put(permissionName, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener listener) {
        synchronized (grantListeners) {
            List<PermissionResultListener> listeners = grantListeners.get(permissionName);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * The fragment asked through requestFragmentPermissions answers to its own
     * onRequestPermissionsResult; nothing is kept here.
     */
    @Override
    public void onFragmentPermissionsResult(android.app.Fragment fragment, int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
    }

    /**
     * A headless fragment that asks the system for one privacy permission and removes itself
     * once the user answered.
     */
    public static class RequestFragment extends Fragment {
        public static final int REQUEST_CODE = 0x5a1;

        String permissionName;
        String[] permissions;
        PermissionResultListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request; nothing to ask for
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            int result = DENIED;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    result = GRANTED;
                    break;
                }
            }
            INSTANCE.deliver(permissionName, result, listener);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
