package com.meituan.msi.privacy.permission;

/**
 * The permission state a container keeps for its pages' API calls (a type only: no file calls a
 * member of it).
 */
public interface PermissionState {
}
