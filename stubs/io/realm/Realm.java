// Stand-in for the Realm database (not served as a jar): objects kept in memory per configuration
// name and per class, by reference (like live objects), upserted by their @PrimaryKey field.
// Writes take effect at once, so a transaction only brackets them.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Realm> instances = new HashMap<String, Realm>();
    private final Map<Class<?>, List<Object>> tables = new HashMap<Class<?>, List<Object>>();

    public static void init(Context context) {
        // Nothing to set up: the data lives in memory.
    }

    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = instances.get(config.name);
        if (realm == null) {
            realm = new Realm();
            instances.put(config.name, realm);
        }
        return realm;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> cls) {
        List<Object> table = tables.get(cls);
        // The query works on a copy of the table, so later writes don't reach it, unlike Realm's
        // auto-updating results.
        return new RealmQuery<E>(table == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) table));
    }

    /**
     * No open transaction is needed here; Realm throws IllegalStateException outside one.
     */
    public void insertOrUpdate(RealmModel obj) {
        List<Object> table = tables.get(obj.getClass());
        if (table == null) {
            table = new ArrayList<Object>();
            tables.put(obj.getClass(), table);
        }
        String key = primaryKey(obj.getClass());
        if (key != null) {
            Object id = value(obj, key);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(value(table.get(i), key), id)) {
                    table.set(i, obj);
                    return;
                }
            }
        }
        table.add(obj);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        if (objects != null) {
            for (RealmModel obj : objects) {
                insertOrUpdate(obj);
            }
        }
    }

    public <E> List<E> copyFromRealm(Iterable<E> results) {
        List<E> list = new ArrayList<E>();
        // The stored objects themselves are returned, not detached copies as in Realm, so edits
        // reach them.
        for (E obj : results) {
            list.add(obj);
        }
        return list;
    }

    public void deleteAll() {
        tables.clear();
    }

    private static String primaryKey(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.getName();
                }
            }
        }
        return null;
    }

    static Object value(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + obj.getClass().getName());
    }
}
