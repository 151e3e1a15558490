// Stands in for the fragment lifecycle event enum of rxlifecycle-android (obfuscated name).
package com.trello.rxlifecycle;

public enum d {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
