// Stands in for the proxy interface that Realm Java generates for Thumbnail;
// Realm Java runs only on Android's native library.
package io.realm;

public interface ThumbnailRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String url);
    int realmGet$width();
    void realmSet$width(int width);
    int realmGet$height();
    void realmSet$height(int height);
}
