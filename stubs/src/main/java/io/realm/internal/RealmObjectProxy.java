// Stand-in for Realm Java (which can't be had here): the managed-proxy interface the models test for; no object implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
