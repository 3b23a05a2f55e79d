// Stand-in for Realm Java (which can't be had here): the object store itself, with its links, backlinks and JSON file; all of it under one lock (Store.class).
package io.realm;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class Store {
    private static final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private static final Map<Class<?>, Map<Object, Object>> keys = new HashMap<>();
    private static final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    // Every stored list that holds an object, once per occurrence.
    private static final Map<Object, List<RealmList<?>>> holders = new IdentityHashMap<>();
    private static final Map<Class<?>, Meta> metas = new HashMap<>();
    // Backlinks are not written; lists are written by hand as positions in the file.
    private static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(LinkingObjects.class) != null || RealmList.class.isAssignableFrom(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
    private static File file;

    private static class Meta {
        final Map<String, Field> byName = new HashMap<>();
        final List<Field> plain = new ArrayList<>();
        final List<Field> lists = new ArrayList<>();
        final List<Field> backlinks = new ArrayList<>();
        Field key;
    }

    private Store() {
    }

    private static synchronized Meta meta(Class<?> clazz) {
        Meta meta = metas.get(clazz);
        if (meta == null) {
            meta = new Meta();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    meta.byName.putIfAbsent(f.getName(), f);
                    if (f.isAnnotationPresent(LinkingObjects.class)) {
                        meta.backlinks.add(f);
                    } else if (RealmList.class.isAssignableFrom(f.getType())) {
                        meta.lists.add(f);
                    } else {
                        meta.plain.add(f);
                    }
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        meta.key = f;
                    }
                }
            }
            metas.put(clazz, meta);
        }
        return meta;
    }

    private static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> List<T> table(Class<T> clazz) {
        return (List<T>) tables.getOrDefault(clazz, Collections.emptyList());
    }

    /**
     * With a key already stored, the new instance's fields overwrite the stored object's and that
     * object is returned, whereas Realm's createObject throws RealmPrimaryKeyConstraintException.
     */
    static synchronized <T> T create(Class<T> clazz, Object key) {
        T object = newInstance(clazz);
        if (key != null) {
            set(meta(clazz).key, object, key);
        }
        return store(object);
    }

    /**
     * Stores the object with what its lists hold and returns the stored one: the object itself, or
     * the stored object with its primary key, which then takes the object's fields.
     */
    @SuppressWarnings("unchecked")
    static synchronized <T> T store(T object) {
        if (stored.contains(object)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Meta meta = meta(clazz);
        Map<Object, Object> index = keys.computeIfAbsent(clazz, c -> new HashMap<>());
        Object key = meta.key == null ? null : get(meta.key, object);
        T found = key == null ? null : (T) index.get(key);
        // A primary key already in the store updates the stored object, even when reached from
        // copyToRealm or insert, where Realm throws RealmPrimaryKeyConstraintException instead.
        if (found != null) {
            for (Field f : meta.plain) {
                set(f, found, get(f, object));
            }
            for (Field f : meta.lists) {
                List<Object> from = (List<Object>) get(f, object);
                List<Object> items = from == null ? new ArrayList<>() : new ArrayList<>(from);
                List<Object> to = (List<Object>) get(f, found);
                to.clear();
                to.addAll(items);
            }
            return found;
        }
        stored.add(object);
        tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        if (key != null) {
            index.put(key, object);
        }
        refresh(object);
        for (Field f : meta.lists) {
            RealmList<Object> list = (RealmList<Object>) get(f, object);
            if (list == null) {
                list = new RealmList<>();
                set(f, object, list);
            }
            List<Object> items = new ArrayList<>(list);
            list.clear();
            list.owner = object;
            list.field = f.getName();
            list.addAll(items);
        }
        return object;
    }

    static synchronized void link(Object object, RealmList<?> list) {
        holders.computeIfAbsent(object, o -> new ArrayList<>()).add(list);
        refresh(object);
    }

    static synchronized void unlink(Object object, RealmList<?> list) {
        List<RealmList<?>> lists = holders.getOrDefault(object, Collections.emptyList());
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i) == list) {
                lists.remove(i);
                break;
            }
        }
        refresh(object);
    }

    // Sets each backlink field to the current owners of the object.
    private static void refresh(Object object) {
        for (Field f : meta(object.getClass()).backlinks) {
            String name = f.getAnnotation(LinkingObjects.class).value();
            Class<?> type = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            RealmResults<Object> owners = new RealmResults<>();
            for (RealmList<?> list : holders.getOrDefault(object, Collections.emptyList())) {
                if (list.field.equals(name) && type.isInstance(list.owner) && !owners.contains(list.owner)) {
                    owners.add(list.owner);
                }
            }
            set(f, object, owners);
        }
    }

    /** Removes the object from the store and from every list that holds it. */
    static synchronized void delete(Object object) {
        // Deleting an object that is not stored, or was already deleted, does nothing here,
        // whereas Realm throws IllegalArgumentException for an unmanaged object and
        // IllegalStateException for one no longer valid.
        if (!stored.remove(object)) {
            return;
        }
        tables.get(object.getClass()).remove(object);
        Meta meta = meta(object.getClass());
        if (meta.key != null) {
            keys.get(object.getClass()).remove(get(meta.key, object), object);
        }
        for (RealmList<?> list : new ArrayList<>(holders.getOrDefault(object, Collections.emptyList()))) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == object) {
                    list.remove(i);
                }
            }
        }
        holders.remove(object);
        // A deleted object keeps its field values and can still be read here, whereas a deleted
        // Realm object becomes invalid and reading it throws IllegalStateException.
        for (Field f : meta.lists) {
            RealmList<?> list = (RealmList<?>) get(f, object);
            for (Object item : list) {
                unlink(item, list);
            }
            list.owner = null;
        }
    }

    static synchronized void deleteAll() {
        for (Object object : new ArrayList<>(stored)) {
            for (Field f : meta(object.getClass()).lists) {
                ((RealmList<?>) get(f, object)).owner = null;
            }
        }
        tables.clear();
        keys.clear();
        stored.clear();
        holders.clear();
    }

    /** A detached deep copy: lists copied, backlinks null, each object copied once. */
    @SuppressWarnings("unchecked")
    static synchronized <T> T copy(T object, Map<Object, Object> done) {
        // Objects that are not stored are copied too, whereas Realm's copyFromRealm throws
        // IllegalArgumentException for an unmanaged object.
        T copy = (T) done.get(object);
        if (copy == null) {
            copy = (T) newInstance(object.getClass());
            done.put(object, copy);
            Meta meta = meta(object.getClass());
            for (Field f : meta.plain) {
                set(f, copy, get(f, object));
            }
            for (Field f : meta.backlinks) {
                set(f, copy, null);
            }
            for (Field f : meta.lists) {
                List<?> list = (List<?>) get(f, object);
                RealmList<Object> copies = list == null ? null : new RealmList<>();
                if (list != null) {
                    for (Object item : list) {
                        copies.add(copy(item, done));
                    }
                }
                set(f, copy, copies);
            }
        }
        return copy;
    }

    /** The values a field name or dotted path reaches from the object, through lists and backlinks. */
    static synchronized List<Object> values(Object object, String path) {
        List<Object> out = new ArrayList<>();
        collect(object, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(Object object, String[] path, int i, List<Object> out) {
        Field f = meta(object.getClass()).byName.get(path[i]);
        if (f == null) {
            throw new IllegalArgumentException("No field " + path[i] + " in " + object.getClass().getName());
        }
        Object value = get(f, object);
        for (Object item : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value)) {
            if (i + 1 == path.length) {
                out.add(item);
            } else if (item != null) {
                collect(item, path, i + 1, out);
            }
        }
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /** Writes every stored object by class; a list is written as the positions of what it holds. */
    static synchronized void save() {
        Map<Object, Integer> positions = new IdentityHashMap<>();
        for (List<Object> table : tables.values()) {
            for (Object object : table) {
                positions.put(object, positions.size());
            }
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object object : table.getValue()) {
                JsonObject row = gson.toJsonTree(object).getAsJsonObject();
                for (Field f : meta(table.getKey()).lists) {
                    JsonArray refs = new JsonArray();
                    for (Object item : (List<?>) get(f, object)) {
                        refs.add(positions.get(item));
                    }
                    row.add(f.getName(), refs);
                }
                rows.add(row);
            }
            root.add(table.getKey().getName(), rows);
        }
        // The store is written as JSON, not in Realm's own binary format, so a file that Realm
        // wrote cannot be read back by load.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the store, then reads it back from the file, or makes the file as Realm does. */
    @SuppressWarnings("unchecked")
    static synchronized void load(File from) {
        deleteAll();
        file = from;
        // The file is made as soon as the default configuration is set, whereas Realm makes it
        // when the first instance is opened.
        if (!file.exists()) {
            save();
            return;
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<Object> objects = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            Class<?> clazz;
            try {
                clazz = Class.forName(table.getKey());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                objects.add(store(gson.fromJson(row, clazz)));
                rows.add(row.getAsJsonObject());
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            for (Field f : meta(objects.get(i).getClass()).lists) {
                List<Object> list = (List<Object>) get(f, objects.get(i));
                for (JsonElement ref : rows.get(i).getAsJsonArray(f.getName())) {
                    list.add(objects.get(ref.getAsInt()));
                }
            }
        }
    }
}
