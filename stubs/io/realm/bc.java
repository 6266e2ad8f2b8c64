// Stands in for Realm Java's generated proxy interface of VideoItem2 (VideoItem2RealmProxyInterface, shortened
// to "bc"); Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;

public interface bc {
    void a(VideoContentDetails contentDetails);
    void a(Snippet snippet);
    void a(String kind);
    void b(String etag);
    String c();
    void c(String videoId);
    String d();
    String e();
    Snippet f();
    VideoContentDetails g();
}
