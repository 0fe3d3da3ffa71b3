/** Stand-in for Realm's RealmObject: base class of the objects kept in the in-memory store. */
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the store; only inside a write transaction on this thread. */
    public final void deleteFromRealm() {
        // The Java object stays readable after deletion, whereas a deleted Realm object throws
        // IllegalStateException on field access.
        Realm.delete(this);
    }
}
