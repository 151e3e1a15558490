// Stands in for protobuf-lite's ExtensionRegistryLite, under the shrunk name m; the app's messages declare no extensions.
package com.google.protobuf;

public class m {

    static final m EMPTY = new m();
}
