/*
 * Captures a ServiceHost and a string argument so that running it later calls
 * ServiceHost.runWithArgument with both, letting that call be queued as a Runnable.
 */
package com.meituan.msc.modules.service;

public final class ServiceArgRunnable implements Runnable {

  public final ServiceHost service;
  public final String argument;

  public ServiceArgRunnable(ServiceHost service, String argument) {
    this.service = service;
    this.argument = argument;
  }

  public static Runnable create(ServiceHost service, String argument) {
    return new ServiceArgRunnable(service, argument);
  }

  @Override
  public void run() {
    ServiceHost.runWithArgument(service, argument);
  }

}
