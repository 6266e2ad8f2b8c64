// Stands in for the proxy interface that Realm Java generates for Video;
// Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;
import com.obletia.ymp.model.VideoStatistics;
import com.obletia.ymp.model.VideoStatus;

public interface VideoRealmProxyInterface {
    void realmSet$contentDetails(VideoContentDetails contentDetails);
    void realmSet$snippet(Snippet snippet);
    void realmSet$statistics(VideoStatistics statistics);
    void realmSet$status(VideoStatus status);
    void realmSet$kind(String kind);
    void realmSet$favorite(boolean favorite);
    void realmSet$etag(String etag);
    void realmSet$id(String id);
    void realmSet$creationDate(String creationDate);
    String realmGet$kind();
    String realmGet$etag();
    String realmGet$id();
    Snippet realmGet$snippet();
    VideoContentDetails realmGet$contentDetails();
    VideoStatus realmGet$status();
    VideoStatistics realmGet$statistics();
    String realmGet$creationDate();
    boolean realmGet$favorite();
}
