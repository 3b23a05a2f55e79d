// Stand-in for Realm Java (which can't be had here): a plain list until its owner is stored; then what it holds is stored and linked.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    // The stored object whose list field (named field) this is; null while unmanaged.
    Object owner;
    String field;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        synchronized (Store.class) {
            return items.get(index);
        }
    }

    @Override
    public int size() {
        synchronized (Store.class) {
            return items.size();
        }
    }

    @Override
    public boolean add(E element) {
        synchronized (Store.class) {
            add(items.size(), element);
            return true;
        }
    }

    /**
     * Managed lists change here with no write transaction open, whereas Realm throws
     * IllegalStateException when a managed list is modified outside one.
     */
    @Override
    public void add(int index, E element) {
        synchronized (Store.class) {
            E object = owner == null ? element : Store.store(element);
            items.add(index, object);
            if (owner != null) {
                Store.link(object, this);
            }
        }
    }

    @Override
    public E remove(int index) {
        synchronized (Store.class) {
            E object = items.remove(index);
            if (owner != null) {
                Store.unlink(object, this);
            }
            return object;
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (Store.class) {
            return super.remove(object);
        }
    }

    @Override
    public void clear() {
        synchronized (Store.class) {
            super.clear();
        }
    }

    @Override
    public E set(int index, E element) {
        synchronized (Store.class) {
            E old = remove(index);
            add(index, element);
            return old;
        }
    }

    /**
     * An unmanaged list can be queried here, whereas Realm throws UnsupportedOperationException
     * for one.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }

    public E first() {
        return get(0);
    }

    public void deleteAllFromRealm() {
        synchronized (Store.class) {
            for (E object : new ArrayList<>(items)) {
                Store.delete(object);
            }
        }
    }
}
