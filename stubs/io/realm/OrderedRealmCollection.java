/** Stand-in for Realm's OrderedRealmCollection: an ordered list of store objects. */
package io.realm;

import java.util.List;

/**
 * Adds nothing to List, while Realm's version declares first, last, sort and deleteFromRealm.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
