// Stands in for the proxy interface that Realm Java generates for Playlist;
// Realm Java runs only on Android's native library.
package io.realm;

public interface PlaylistRealmProxyInterface {
    void realmSet$id(long id);
    void realmSet$videos(RealmList videos);
    void realmSet$name(String name);
    long realmGet$id();
    String realmGet$name();
    RealmList realmGet$videos();
}
