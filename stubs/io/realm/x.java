// Stands in for Realm Java's generated proxy interface of ThumbnailHigh (ThumbnailHighRealmProxyInterface, shortened
// to "x"); Realm Java runs only on Android's native library.
package io.realm;

public interface x {
    void a(int width);
    void a(String url);
    String b();
    void b(int height);
    int c();
    int d();
}
