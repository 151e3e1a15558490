// Stands in for the React Native fork's shrunk record of a script bundle loaded into an instance
// (the served 0.20.1 keeps no such list): a() is the bundle's name.
package com.facebook.react.bridge;

public abstract class p {

    public abstract String a();
}
