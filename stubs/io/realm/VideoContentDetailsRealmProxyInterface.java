// Stands in for the proxy interface that Realm Java generates for VideoContentDetails;
// Realm Java runs only on Android's native library.
package io.realm;

public interface VideoContentDetailsRealmProxyInterface {
    void realmSet$itemCount(int itemCount);
    void realmSet$duration(String duration);
    void realmSet$licensedContent(boolean licensedContent);
    void realmSet$dimension(String dimension);
    void realmSet$definition(String definition);
    String realmGet$duration();
    void realmSet$caption(String caption);
    String realmGet$dimension();
    void realmSet$projection(String projection);
    String realmGet$definition();
    void realmSet$videoId(String videoId);
    String realmGet$caption();
    boolean realmGet$licensedContent();
    String realmGet$projection();
    String realmGet$videoId();
    int realmGet$itemCount();
}
