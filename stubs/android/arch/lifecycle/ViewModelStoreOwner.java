// Stand-in for android.arch.lifecycle:viewmodel (not served), which the support library 28 uses.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
