// Stands in for the proxy interface that Realm Java generates for ThumbnailBasic;
// Realm Java runs only on Android's native library.
package io.realm;

public interface ThumbnailBasicRealmProxyInterface {
    String realmGet$url();
    void realmSet$width(int width);
    void realmSet$url(String url);
    int realmGet$width();
    void realmSet$height(int height);
    int realmGet$height();
}
