package com.sankuai.xm.base.voicemail;

/**
 * The voice message settings a client is configured with; none is read in this build.
 */
public class VoiceMailConfig {
}
