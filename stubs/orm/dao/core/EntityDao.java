// Stands in for the in-house ORM's column property and entity DAO: the base of the generated DAOs, which only create and drop their tables here.
package orm.dao.core;

public abstract class EntityDao<T, K> {
}
