/*
 * Wraps a ServiceHost so that running it calls ServiceHost.runOtherAction on that host, letting
 * the call be posted as a Runnable.
 */
package com.meituan.msc.modules.service;

public final class ServiceOtherRunnable implements Runnable {

  public final ServiceHost service;

  public ServiceOtherRunnable(ServiceHost service) {
    this.service = service;
  }

  public static Runnable create(ServiceHost service) {
    return new ServiceOtherRunnable(service);
  }

  @Override
  public void run() {
    ServiceHost.runOtherAction(service);
  }

}
