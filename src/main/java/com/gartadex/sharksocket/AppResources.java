/*
 * Holds generated integer resource identifiers, here the application name string.
 */
package com.gartadex.sharksocket;

public final class AppResources {

  private AppResources() {}

  public static final class AppStrings {
    public static final int app_name = 2131623992;

    private AppStrings() {}
  }
}
