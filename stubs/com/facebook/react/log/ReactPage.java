// Stands in for the React Native fork's page type (shrunk name c_2; not served), the page that
// ReactPageManager keeps on its stack; the stack compares pages by identity only.
package com.facebook.react.log;

public interface ReactPage {
}
