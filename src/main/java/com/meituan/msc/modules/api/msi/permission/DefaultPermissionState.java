package com.meituan.msc.modules.api.msi.permission;

import com.meituan.msi.privacy.permission.PermissionState;

/**
 * The permission state of a mini-program's module (a type only: no file calls a member of it).
 */
public class DefaultPermissionState implements PermissionState {
}
