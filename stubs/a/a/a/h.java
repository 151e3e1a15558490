// Stands in for the obfuscated greenDAO copy (a.a.a.h = Property, a.a.a.a_2 = AbstractDao): one column of an entity table.
package a.a.a;

public class h {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public h(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
