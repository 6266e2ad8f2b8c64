// Stands in for Realm Java's io.realm.OrderedRealmCollection (Realm Java runs only on Android's native
// library): a list of stored objects, implemented by RealmList and RealmResults.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    RealmQuery<E> where();

    boolean load();

    boolean isLoaded();

    boolean isValid();

    boolean isManaged();

    void deleteFromRealm(int location);

    boolean deleteAllFromRealm();
}
