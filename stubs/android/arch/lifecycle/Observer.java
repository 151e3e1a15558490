// Stands in for android.arch.lifecycle.Observer of livedata-core 1.1.1, which no registry here serves.
package android.arch.lifecycle;

/**
 * Told of each new value of a {@link LiveData} it observes.
 */
public interface Observer<T> {
    void onChanged(T t);
}
