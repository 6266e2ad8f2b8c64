// Stands in for the proxy interface that Realm Java generates for LocalizedText;
// Realm Java runs only on Android's native library.
package io.realm;

public interface LocalizedTextRealmProxyInterface {
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$description();
    void realmSet$description(String description);
}
