package com.meituan.msc.views.text;

/**
 * What a text shadow node is made with besides its props; kept by the node. No caller hands one
 * (the plain text node is made with none), so it carries nothing yet: a type only.
 */
public class TextShadowConfig {
}
