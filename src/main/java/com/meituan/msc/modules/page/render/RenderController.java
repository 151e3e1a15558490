/*
 * Controls to start, stop, pause, resume and reset, with getState reporting the current state.
 */
package com.meituan.msc.modules.page.render;

public interface RenderController {
    int getState();

    void reset();

    void pause();

    void resume();

    void start();

    void stop();
}
