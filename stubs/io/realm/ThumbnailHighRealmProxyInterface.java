// Stands in for the proxy interface that Realm Java generates for ThumbnailHigh;
// Realm Java runs only on Android's native library.
package io.realm;

public interface ThumbnailHighRealmProxyInterface {
    void realmSet$width(int width);
    void realmSet$url(String url);
    String realmGet$url();
    void realmSet$height(int height);
    int realmGet$width();
    int realmGet$height();
}
