// Stand-in for android.arch.lifecycle:viewmodel (not served), which the support library 28 uses.
package android.arch.lifecycle;

/** State kept for a screen across configuration changes, until its store is cleared. */
public abstract class ViewModel {

    protected void onCleared() {
    }
}
