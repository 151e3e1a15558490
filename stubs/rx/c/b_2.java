// Stands in for the obfuscated RxJava 1 action type (rx.c.b_2, Action1): a callback with one value.
package rx.c;

import rx.functions.Action1;

public interface b_2<T> extends Action1<T> {

    @Override
    void call(T t);
}
