// Stands in for Realm Java's io.realm.RealmObject (Realm Java runs only on Android's native library):
// the base of the stored models; a stored ("managed") object is the one kept in Realm's store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // transient: neither Gson nor the store's file keeps these flags.
    transient boolean managed;
    transient boolean deleted;

    public final void deleteFromRealm() {
        Realm.delete(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean load() {
        return true;
    }

    public final boolean isValid() {
        // Only deletion makes this false here; in Realm Java a closed Realm makes it false too.
        return !deleted;
    }

    public final boolean isManaged() {
        return managed;
    }
}
