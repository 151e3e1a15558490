// Stand-in for Litho's EventDispatcher (the Litho library is not served): takes an event for a
// handler and answers the event's result.
package com.facebook.litho;

public interface EventDispatcher {
    Object dispatchOnEvent(EventHandler eventHandler, Object eventState);
}
