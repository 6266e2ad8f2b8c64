// Stands in for Realm Java's generated proxy interface of ResourceId (ResourceIdRealmProxyInterface, shortened
// to "p"); Realm Java runs only on Android's native library.
package io.realm;

public interface p {
    void a(String kind);
    String b();
    void b(String videoId);
    String c();
}
