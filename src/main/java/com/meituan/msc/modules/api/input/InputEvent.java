package com.meituan.msc.modules.api.input;

/**
 * An input delivered to a page.
 */
public class InputEvent {
}
