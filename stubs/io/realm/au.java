// Stands in for Realm Java's generated proxy interface of Thumbnail (ThumbnailRealmProxyInterface, shortened
// to "au"); Realm Java runs only on Android's native library.
package io.realm;

public interface au {
    String a();
    void a(String url);
    int b();
    void a(int width);
    int c();
    void b(int height);
}
