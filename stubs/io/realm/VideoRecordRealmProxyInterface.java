// Stands in for the proxy interface that Realm Java generates for VideoRecord;
// Realm Java runs only on Android's native library.
package io.realm;

public interface VideoRecordRealmProxyInterface {
    String realmGet$title();
    void realmSet$position(int position);
    void realmSet$title(String title);
    void realmSet$selected(boolean selected);
    String realmGet$thumbnailUrl();
    void realmSet$thumbnailUrl(String thumbnailUrl);
    String realmGet$channelTitle();
    void realmSet$channelTitle(String channelTitle);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$publishedAt();
    void realmSet$publishedAt(String publishedAt);
    String realmGet$channelId();
    void realmSet$channelId(String channelId);
    String realmGet$categoryId();
    void realmSet$categoryId(String categoryId);
    String realmGet$liveBroadcastContent();
    void realmSet$liveBroadcastContent(String liveBroadcastContent);
    String realmGet$videoTitle();
    void realmSet$videoTitle(String videoTitle);
    int realmGet$position();
    boolean realmGet$selected();
}
