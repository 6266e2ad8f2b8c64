// Stands in for the proxy interface that Realm Java generates for VideoStatus;
// Realm Java runs only on Android's native library.
package io.realm;

public interface VideoStatusRealmProxyInterface {
    String realmGet$uploadStatus();
    void realmSet$uploadStatus(String uploadStatus);
    String realmGet$privacyStatus();
    void realmSet$privacyStatus(String privacyStatus);
    String realmGet$license();
    void realmSet$license(String license);
    boolean realmGet$embeddable();
    void realmSet$embeddable(boolean embeddable);
    boolean realmGet$publicStatsViewable();
    void realmSet$publicStatsViewable(boolean publicStatsViewable);
}
