// Stand-in for android.arch.lifecycle:viewmodel (not served), which the support library 28 uses.
package android.arch.lifecycle;

import java.util.HashMap;

/** The view models of one owner, by key. */
public class ViewModelStore {

    private final HashMap<String, ViewModel> models = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = models.put(key, model);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
