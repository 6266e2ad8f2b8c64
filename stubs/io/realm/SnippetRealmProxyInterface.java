// Stands in for the proxy interface that Realm Java generates for Snippet;
// Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.LocalizedText;
import com.obletia.ymp.model.ThumbnailSet;

public interface SnippetRealmProxyInterface {
    void realmSet$localized(LocalizedText localized);
    void realmSet$thumbnails(ThumbnailSet thumbnails);
    void realmSet$publishedAt(String publishedAt);
    void realmSet$channelId(String channelId);
    void realmSet$title(String title);
    void realmSet$description(String description);
    void realmSet$channelTitle(String channelTitle);
    String realmGet$publishedAt();
    void realmSet$categoryId(String categoryId);
    String realmGet$channelId();
    void realmSet$liveBroadcastContent(String liveBroadcastContent);
    String realmGet$title();
    String realmGet$description();
    ThumbnailSet realmGet$thumbnails();
    String realmGet$channelTitle();
    String realmGet$categoryId();
    String realmGet$liveBroadcastContent();
    LocalizedText realmGet$localized();
}
