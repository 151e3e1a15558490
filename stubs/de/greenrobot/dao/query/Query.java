// Stands in for greenDAO's Query: a reusable query over one entity table, which the generated DAOs here only keep in a field.
package de.greenrobot.dao.query;

public class Query<T> {
}
