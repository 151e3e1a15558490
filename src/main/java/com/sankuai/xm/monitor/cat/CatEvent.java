package com.sankuai.xm.monitor.cat;

/**
 * The monitoring record a timed network task keeps for its request; no monitoring server is had,
 * so it carries nothing yet.
 */
public class CatEvent {
}
