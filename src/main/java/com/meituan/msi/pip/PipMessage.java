package com.meituan.msi.pip;

/**
 * A message to the picture-in-picture window: its type and its data.
 */
public class PipMessage {
    public String type;
    public String data;
}
