// Stand-in for Realm Java (which can't be had here): entry point to one in-memory object store shared by all threads, saved as JSON on each commit.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    /** Loads the store from the configuration's file, or starts it empty when there is none. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        Store.load(configuration.file);
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
    }

    // Writes are applied at once and never rolled back; a commit saves the file.
    public void beginTransaction() {
    }

    public void commitTransaction() {
        Store.save();
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        Store.save();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return Store.create(clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return Store.create(clazz, primaryKeyValue);
    }

    public void insert(Collection<? extends RealmObject> objects) {
        synchronized (Store.class) {
            for (RealmObject object : objects) {
                Store.store(object);
            }
            Store.save();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (Store.class) {
            return Store.store(object);
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return Store.copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (Store.class) {
            Map<Object, Object> done = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            for (E object : objects) {
                copies.add(Store.copy(object, done));
            }
            return copies;
        }
    }

    public void deleteAll() {
        Store.deleteAll();
    }
}
