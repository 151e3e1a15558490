package com.meituan.mmp.lib.devtools.automator;

/**
 * The automation tool's connection: the script's messages go to it; false when not sent.
 */
public interface IAutomatorManager {

    boolean sendMessage(String message);
}
