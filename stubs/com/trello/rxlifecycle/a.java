// Stands in for the activity lifecycle event enum of rxlifecycle-android (obfuscated name).
package com.trello.rxlifecycle;

public enum a {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
