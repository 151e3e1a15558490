package com.sankuai.xm.base.util.permission;

import java.util.List;

/**
 * A task that asks for the permissions it holds when it runs.
 */
public abstract class PermissionTask implements Runnable {

    public List<String> permissions;
}
