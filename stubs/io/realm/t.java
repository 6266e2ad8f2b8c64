// Stands in for Realm Java's generated proxy interface of Playlist (PlaylistRealmProxyInterface, shortened
// to "t"); Realm Java runs only on Android's native library.
package io.realm;

public interface t {
    void a(long id);
    void a(RealmList videos);
    void b(String name);
    long c();
    String d();
    RealmList e();
}
