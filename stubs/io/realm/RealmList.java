// Stands in for Realm Java's io.realm.RealmList (Realm Java runs only on Android's native library).
// A list held by a stored object is managed: objects added to it are copied into the store, as Realm does.
package io.realm;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, Serializable {

    final ArrayList<E> items = new ArrayList<E>();
    boolean managed;
    Class<E> clazz;

    public RealmList() {
    }

    @SuppressWarnings("unchecked")
    private E stored(E object) {
        return managed ? (E) Realm.copy(object, new IdentityHashMap<Object, Object>()) : object;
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
    public E set(int location, E object) {
        return items.set(location, stored(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, stored(object));
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
        modCount++;
    }

    /** Drops every entry that is this object (Realm removes a deleted object from its lists). */
    void drop(Object object) {
        if (items.removeIf(item -> item == object)) {
            modCount++;
        }
    }

    @Override
    public RealmQuery<E> where() {
        // An unmanaged list still gets a query here, unlike Realm Java, which throws
        // UnsupportedOperationException for where() on a list that is not managed.
        return new RealmQuery<E>(clazz, this);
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
        return managed;
    }

    @Override
    public void deleteFromRealm(int location) {
        Realm.delete((RealmObject) remove(location));
    }

    @Override
    public boolean deleteAllFromRealm() {
        boolean any = !items.isEmpty();
        for (E item : new ArrayList<E>(items)) {
            Realm.delete((RealmObject) item);
        }
        items.clear();
        modCount++;
        return any;
    }
}
