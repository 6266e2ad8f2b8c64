// Stands in for the proxy interface that Realm Java generates for ResourceId;
// Realm Java runs only on Android's native library.
package io.realm;

public interface ResourceIdRealmProxyInterface {
    void realmSet$kind(String kind);
    String realmGet$kind();
    void realmSet$videoId(String videoId);
    String realmGet$videoId();
}
