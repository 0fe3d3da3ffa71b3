/** Stand-in for Realm's OrderedRealmCollectionChangeListener: told on the main thread when results change. */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
