// Stands in for the obfuscated RxJava 1 subscriber type (rx.j, Subscriber): told each value, the end and an error.
package rx;

public abstract class j<T> extends Subscriber<T> {
}
