package com.sankuai.xm.imui.session;

/**
 * Makes the fragment of a chat screen; an app subclasses it to show its own chat fragment.
 */
public abstract class SessionProvider {

    public abstract SessionFragment createSessionFragment();
}
