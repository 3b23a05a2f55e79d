// Stand-in for Realm Java (which can't be had here): filters a class's stored objects, or a given list; conditions are ANDed, or() starts a new group.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<E> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    // Searches source when given, else every stored object of clazz.
    RealmQuery(Class<E> clazz, List<E> source) {
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return any(field, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return any(field, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return any(field, v -> Store.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return any(field, v -> !Store.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return any(field, v -> !Store.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return any(field, v -> !Store.same(v, value));
    }

    public RealmQuery<E> isNull(String field) {
        return any(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return any(field, v -> v != null);
    }

    /**
     * An empty array matches nothing here, whereas Realm throws IllegalArgumentException for a
     * null or empty values array.
     */
    public RealmQuery<E> in(String field, String[] values) {
        return any(field, v -> Arrays.asList(values).contains(v));
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        String part = value.toLowerCase(Locale.ROOT);
        return any(field, v -> v != null && v.toString().toLowerCase(Locale.ROOT).contains(part));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    /** The largest non-null value of the field among the matches, or null. */
    public Number max(String field) {
        Number max = null;
        for (E object : find(false)) {
            for (Object v : Store.values(object, field)) {
                if (v != null && (max == null || ((Number) v).doubleValue() > max.doubleValue())) {
                    max = (Number) v;
                }
            }
        }
        return max;
    }

    public long count() {
        return find(false).size();
    }

    /**
     * The results are a snapshot taken now, whereas Realm's findAll results on a looper thread
     * update themselves as the store changes.
     */
    public RealmResults<E> findAll() {
        return find(false);
    }

    public E findFirst() {
        RealmResults<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    // A dotted path matches when any object it reaches through lists and backlinks matches.
    private RealmQuery<E> any(String field, Predicate<Object> test) {
        groups.get(groups.size() - 1).add(object -> Store.values(object, field).stream().anyMatch(test));
        return this;
    }

    private RealmResults<E> find(boolean first) {
        synchronized (Store.class) {
            RealmResults<E> found = new RealmResults<>();
            for (E object : source != null ? new ArrayList<>(source) : Store.table(clazz)) {
                if (groups.stream().anyMatch(group -> group.stream().allMatch(test -> test.test(object)))) {
                    found.add(object);
                    if (first) {
                        break;
                    }
                }
            }
            return found;
        }
    }
}
