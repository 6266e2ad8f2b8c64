// Stands in for Realm Java's generated proxy interface of ThumbnailMedium (ThumbnailMediumRealmProxyInterface, shortened
// to "l"); Realm Java runs only on Android's native library.
package io.realm;

public interface l {
    String a();
    void a(int width);
    void a(String url);
    int b();
    void b(int height1);
    int c();
}
