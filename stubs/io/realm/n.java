// Stands in for Realm Java's generated proxy interface of VideoList (VideoListRealmProxyInterface, shortened
// to "n"); Realm Java runs only on Android's native library.
package io.realm;

public interface n {
    void a(RealmList items);
    RealmList b();
}
