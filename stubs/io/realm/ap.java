// Stands in for Realm Java's generated proxy interface of VideoItem (VideoItemRealmProxyInterface, shortened
// to "ap"); Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.ResourceId;
import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;

public interface ap {
    void a(VideoContentDetails contentDetails);
    void a(ResourceId id);
    void a(Snippet snippet);
    void a(String kind);
    String b();
    void b(String etag);
    String c();
    ResourceId d();
    Snippet e();
    VideoContentDetails f();
}
