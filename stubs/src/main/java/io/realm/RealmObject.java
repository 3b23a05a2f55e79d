// Stand-in for Realm Java (which can't be had here): base class of the stored models.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Store.delete(this);
    }
}
