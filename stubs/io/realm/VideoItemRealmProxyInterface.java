// Stands in for the proxy interface that Realm Java generates for VideoItem;
// Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.ResourceId;
import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;

public interface VideoItemRealmProxyInterface {
    void realmSet$contentDetails(VideoContentDetails contentDetails);
    void realmSet$id(ResourceId id);
    void realmSet$snippet(Snippet snippet);
    void realmSet$kind(String kind);
    String realmGet$kind();
    void realmSet$etag(String etag);
    String realmGet$etag();
    ResourceId realmGet$id();
    Snippet realmGet$snippet();
    VideoContentDetails realmGet$contentDetails();
}
