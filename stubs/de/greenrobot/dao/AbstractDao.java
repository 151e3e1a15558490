// Stands in for greenDAO's Property and AbstractDao: the base of the generated DAOs, which only create and drop their tables here.
package de.greenrobot.dao;

public abstract class AbstractDao<T, K> {
}
