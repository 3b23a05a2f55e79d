// Stand-in for Realm Java (which can't be had here): a snapshot list of stored objects (query results and backlinks).
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }

    public E first() {
        return get(0);
    }

    public void deleteAllFromRealm() {
        synchronized (Store.class) {
            for (E object : this) {
                Store.delete(object);
            }
            clear();
        }
    }
}
