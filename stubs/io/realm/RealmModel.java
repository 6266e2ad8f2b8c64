// Stands in for Realm Java's io.realm.RealmModel (Realm Java runs only on Android's native library):
// the marker of classes Realm can store.
package io.realm;

public interface RealmModel {
}
