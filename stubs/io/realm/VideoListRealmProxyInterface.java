// Stands in for the proxy interface that Realm Java generates for VideoList;
// Realm Java runs only on Android's native library.
package io.realm;

public interface VideoListRealmProxyInterface {
    void realmSet$items(RealmList items);
    RealmList realmGet$items();
}
