// Stands in for the React Native fork's turbo React package, TurboReactPackage (shrunk name o; newer
// than the served 0.20.1; the type only), the packages a turbo-module manager delegate
// (`turbomodule/core/ReactPackageTurboModuleManagerDelegate`) is made for.
package com.facebook.react;

public interface TurboReactPackage {
}
