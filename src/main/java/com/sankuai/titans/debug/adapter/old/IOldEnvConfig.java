package com.sankuai.titans.debug.adapter.old;

/**
 * Debug view of the old web container that switches the environment.
 */
public interface IOldEnvConfig extends IOldPlugin {
}
