// Stands in for Realm Java's generated proxy interface of ThumbnailBasic (ThumbnailBasicRealmProxyInterface, shortened
// to "g"); Realm Java runs only on Android's native library.
package io.realm;

public interface g {
    String a();
    void a(int width);
    void a(String url);
    int b();
    void b(int height);
    int c();
}
