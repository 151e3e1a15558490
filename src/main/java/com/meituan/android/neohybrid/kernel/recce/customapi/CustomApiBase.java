/*
 * Base for the custom APIs here; it holds the container context each subclass uses to reach the
 * bridge manager.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.CustomApi;

public class CustomApiBase extends CustomApi {
    public ContainerContext context;
    public CustomApiBase(ContainerContext context) {
        this.context = context;
    }
}
