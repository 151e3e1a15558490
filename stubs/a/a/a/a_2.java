// Stands in for the obfuscated greenDAO copy (a.a.a.h = Property, a.a.a.a_2 = AbstractDao): the base of the generated DAOs, which only create and drop their tables here.
package a.a.a;

public abstract class a_2<T, K> {
}
