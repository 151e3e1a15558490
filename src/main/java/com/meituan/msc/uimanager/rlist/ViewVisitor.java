/*
 * Single-method callback that receives a ContainerLifecycleManager to act on.
 */
package com.meituan.msc.uimanager.rlist;

import com.meituan.msc.uimanager.ContainerLifecycleManager;

public interface ViewVisitor {

  void visit(ContainerLifecycleManager containerLifecycleManager);

}
