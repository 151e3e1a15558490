// Stand-in for Litho's ComponentTree (the Litho library is not served): the laid-out tree of
// components a LithoView shows; nothing builds one here.
package com.facebook.litho;

public class ComponentTree {
}
