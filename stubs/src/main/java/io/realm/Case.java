// Stand-in for Realm Java (which can't be had here): case mode of RealmQuery.contains.
package io.realm;

public enum Case {
    INSENSITIVE
}
