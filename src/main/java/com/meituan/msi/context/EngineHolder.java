/*
 * Gives access to the engine as a SwitchState value.
 */
package com.meituan.msi.context;

import com.meituan.msi.SwitchState;

public interface EngineHolder {
    SwitchState getEngine();
}
