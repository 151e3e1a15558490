/*
 * Wraps the system clipboard so each read or write first passes a permission check for the package
 * named in the call, then runs inside a PermissionGuard2 action. Reads of the clip, its
 * description and its text give the shared cache a supplier that reads the system clipboard.
 * Writes update the system first and the cache second. Refusals go through guard.call, which does
 * not log them, and any SecurityException the system throws inside the action also ends as null.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.ClipboardListener;
import com.meituan.android.privacy.interfaces.ClipboardPackageGuard;

/**
 * The clipboard behind the Pasteboard permission: each call runs only when the caller named by
 * packageName holds it; reads go through the shared clipboard cache.
 */
public class ClipboardPackageProxy implements ClipboardPackageGuard {
    public static final String[] PERMISSIONS = {"Pasteboard"};

    public ClipboardManager clipboardManager;
    public PermissionGuard2 guard;
    public ClipboardCache cache;

    public ClipboardPackageProxy(@NonNull Context context) {
        this(context, null);
    }

    public ClipboardPackageProxy(@NonNull Context context, @Nullable ClipboardListener listener) {
        this.guard = new PermissionGuard2();
        // The cache comes from getInstance rather than being built here, so the listener below is
        // set on that instance and is not kept by this proxy.
        this.cache = ClipboardCache.getInstance();
        if (listener != null) {
            cache.setListener(listener);
        }
        try {
            clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            // clipboardManager stays null; every method then returns its default
        }
    }

    @Override
    public boolean hasPrimaryClip(String packageName) {
        if (clipboardManager == null) {
            return false;
        }
        // guard.call answers null both on refusal and when hasPrimaryClip throws
        // SecurityException; the null check below turns either case into false.
        Boolean has = guard.call("clpb.hasPrimClip", packageName, PERMISSIONS, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                return clipboardManager.hasPrimaryClip();
            }
        });
        return has != null && has;
    }

    @Nullable
    @Override
    public ClipData getPrimaryClip(String packageName) {
        if (clipboardManager == null) {
            return null;
        }
        return guard.call("clpb.getPrimClip", packageName, PERMISSIONS, new PermissionGuard2.Action<ClipData>() {
            @Override
            public ClipData call() {
                // The system clip is read through a supplier inside the action, so the system
                // clipboard is reached only after the permission check has passed.
                return cache.getPrimaryClip(new ClipboardCache.ClipSupplier() {
                    @Override
                    public ClipData get() {
                        return clipboardManager.getPrimaryClip();
                    }
                });
            }
        });
    }

    @Nullable
    @Override
    public ClipDescription getPrimaryClipDescription(String packageName) {
        if (clipboardManager == null) {
            return null;
        }
        return guard.call("clpb.getPrimClipDescrip", packageName, PERMISSIONS, new PermissionGuard2.Action<ClipDescription>() {
            @Override
            public ClipDescription call() {
                return cache.getPrimaryClipDescription(new ClipboardCache.DescriptionSupplier() {
                    @Override
                    public ClipDescription get() {
                        return clipboardManager.getPrimaryClipDescription();
                    }
                });
            }
        });
    }

    @Override
    public void setPrimaryClip(String packageName, @NonNull final ClipData clip) {
        if (clipboardManager == null) {
            return;
        }
        guard.call("clpb.setPrimClip", packageName, PERMISSIONS, new PermissionGuard2.Action<Void>() {
            @Override
            public Void call() {
                // System first, cache second: if setPrimaryClip throws SecurityException, execute
                // catches it before the cache line runs, so the cache never takes a clip the
                // system refused.
                clipboardManager.setPrimaryClip(clip);
                cache.setPrimaryClip(clip);
                return null;
            }
        });
    }

    @Override
    public void clearPrimaryClip(String packageName) {
        // ClipboardManager.clearPrimaryClip exists only from API 28, so on older releases the call
        // returns with no permission check and no history record.
        if (clipboardManager == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        guard.call("clpb.clearPrimClip", packageName, PERMISSIONS, new PermissionGuard2.Action<Void>() {
            @Override
            public Void call() {
                clipboardManager.clearPrimaryClip();
                cache.clear();
                return null;
            }
        });
    }

    @Override
    public CharSequence getText(String packageName) {
        if (clipboardManager == null) {
            return null;
        }
        return guard.call("clpb.getTxt", packageName, PERMISSIONS, new PermissionGuard2.Action<CharSequence>() {
            @Override
            public CharSequence call() {
                // Same supplier pattern as getPrimaryClip: the text comes from cache.getText2 and
                // is null on refusal.
                return cache.getText2(new ClipboardCache.ClipSupplier() {
                    @Override
                    public ClipData get() {
                        return clipboardManager.getPrimaryClip();
                    }
                });
            }
        });
    }

    @Override
    public void setText(String packageName, final CharSequence text) {
        if (clipboardManager == null) {
            return;
        }
        guard.call("clpb.setTxt", packageName, PERMISSIONS, new PermissionGuard2.Action<Void>() {
            @Override
            public Void call() {
                // Same order as setPrimaryClip, so a SecurityException from setText leaves the
                // cached text as it was.
                clipboardManager.setText(text);
                cache.setText(text);
                return null;
            }
        });
    }

    @Override
    public boolean hasText(String packageName) {
        if (clipboardManager == null) {
            return false;
        }
        Boolean has = guard.call("clpb.hasTxt", packageName, PERMISSIONS, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                return clipboardManager.hasText();
            }
        });
        return has != null && has;
    }
}
