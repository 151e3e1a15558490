// Stands in for the React Native fork's turbo React package under its shrunk name (newer than the
// served 0.20.1; the type only), the packages a turbo-module manager delegate
// (`turbomodule/core/a`) is made for.
package com.facebook.react;

public interface o {
}
