/*
 * Holds one int state that starts at STATE_IDLE. Each RenderController call overwrites it with one
 * fixed constant, whatever the current value, and getState returns it as is, so no call order is
 * enforced.
 */
package com.meituan.msc.modules.page.render;

public class PageRenderState implements RenderController {
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DESTROYED = 4;
    public static final int STATE_RESUMED = 5;
    public int state;

    public PageRenderState() {
        state = STATE_IDLE;
    }

    @Override
    public void start() {
        state = STATE_DESTROYED;
    }

    @Override
    public void resume() {
        state = STATE_STOPPED;
    }

    @Override
    public void stop() {
        state = STATE_RESUMED;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void reset() {
        state = STATE_STARTED;
    }

    @Override
    public void pause() {
        state = STATE_PAUSED;
    }
}
