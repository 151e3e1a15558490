// Stand-in for Litho's HasEventDispatcher (the Litho library is not served): gives the dispatcher
// that a component's events go to.
package com.facebook.litho;

public interface HasEventDispatcher {
    EventDispatcher getEventDispatcher();
}
