// Stands in for greenDAO's obfuscated session class (de.greenrobot.dao.c); only passed around.
package de.greenrobot.dao;

public class c {
}
