// Stands in for protobuf-lite's MessageLiteOrBuilder, under the shrunk name a0 that the app's generated messages use.
package com.google.protobuf;

public interface a0 {
}
