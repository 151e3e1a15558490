package com.sankuai.xm.config;

/**
 * Base of the chat SDK's configuration classes.
 */
public class BaseConfig {
}
