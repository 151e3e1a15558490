// Stands in for greenDAO's AbstractDaoSession (shrunk to de.greenrobot.dao.c in the given code); only passed around.
package de.greenrobot.dao;

public class AbstractDaoSession {
}
