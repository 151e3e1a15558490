// Stands in for android.arch.lifecycle.MutableLiveData of livedata-core 1.1.1, which no registry here serves.
package android.arch.lifecycle;

/**
 * A {@link LiveData} whose value anyone may set or post.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
