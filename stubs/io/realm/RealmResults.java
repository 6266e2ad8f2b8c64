// Stands in for Realm Java's io.realm.RealmResults (Realm Java runs only on Android's native library):
// the objects a query found, in the store's order (or sorted), read at query time.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Class<E> clazz;
    private final ArrayList<E> items;

    RealmResults(Class<E> clazz, Collection<E> items) {
        this.clazz = clazz;
        // The items are copied once, so later commits never change these results, unlike Realm
        // Java's RealmResults, which update themselves.
        this.items = new ArrayList<E>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<E>(clazz, items);
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public void deleteFromRealm(int location) {
        Realm.delete((RealmObject) items.remove(location));
        modCount++;
    }

    @Override
    public boolean deleteAllFromRealm() {
        for (E item : items) {
            Realm.delete((RealmObject) item);
        }
        modCount++;
        boolean any = !items.isEmpty();
        items.clear();
        return any;
    }
}
