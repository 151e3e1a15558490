// Stand-in for Litho's EventHandler (the Litho library is not served): the handle an event is
// dispatched with; this one carries nothing.
package com.facebook.litho;

public class EventHandler<E> {
}
