/*
 * Wraps a ServiceHost so that running it calls ServiceHost.runAction on that host, letting the
 * call be posted as a Runnable.
 */
package com.meituan.msc.modules.service;

public final class ServiceActionRunnable implements Runnable {

  public final ServiceHost service;

  public ServiceActionRunnable(ServiceHost service) {
    this.service = service;
  }

  public static Runnable create(ServiceHost service) {
    return new ServiceActionRunnable(service);
  }

  @Override
  public void run() {
    ServiceHost.runAction(service);
  }

}
