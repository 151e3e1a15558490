package com.meituan.passport.utils;

/**
 * The end of the signed-in user's setup at start: tells the app by the broadcast
 * PassportConstants.ACTION_INIT_USER within this package.
 */
public class UserInitTask {

    public void execute() {
        ServiceLoaderUtils.notifyEvent("init.user", null);
    }
}
