// Stands in for the proxy interface that Realm Java generates for VideoItem2;
// Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;

public interface VideoItem2RealmProxyInterface {
    void realmSet$contentDetails(VideoContentDetails contentDetails);
    void realmSet$snippet(Snippet snippet);
    void realmSet$kind(String kind);
    void realmSet$etag(String etag);
    String realmGet$kind();
    void realmSet$videoId(String videoId);
    String realmGet$etag();
    String realmGet$videoId();
    Snippet realmGet$snippet();
    VideoContentDetails realmGet$contentDetails();
}
