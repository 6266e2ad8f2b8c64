// Stands in for the proxy interface that Realm Java generates for ThumbnailMedium;
// Realm Java runs only on Android's native library.
package io.realm;

public interface ThumbnailMediumRealmProxyInterface {
    String realmGet$url();
    void realmSet$width(int width);
    void realmSet$url(String url);
    int realmGet$width();
    void realmSet$height(int height1);
    int realmGet$height();
}
