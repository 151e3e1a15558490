// Stands in for protobuf-lite's Parser, under the shrunk name e0 that the app's generated messages use.
package com.google.protobuf;

public interface e0<MessageType> {

    MessageType parsePartialFrom(h input, m extensionRegistry) throws r;
}
