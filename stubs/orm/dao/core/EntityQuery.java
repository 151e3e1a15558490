// Stands in for the in-house ORM's reusable query over one entity table.
package orm.dao.core;

public class EntityQuery<T> {
}
