// Stands in for React Native's ReactRoot (newer than the served 0.20.1): a root of a page, known by its tag.
package com.facebook.react.uimanager;

public interface ReactRoot {
    int getRootViewTag();
}
