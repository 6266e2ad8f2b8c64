// Stands in for Realm Java's generated proxy interface of Video (VideoRealmProxyInterface, shortened
// to "r"); Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Snippet;
import com.obletia.ymp.model.VideoContentDetails;
import com.obletia.ymp.model.VideoStatistics;
import com.obletia.ymp.model.VideoStatus;

public interface r {
    void a(VideoContentDetails contentDetails);
    void a(Snippet snippet);
    void a(VideoStatistics statistics);
    void a(VideoStatus status);
    void b(String kind);
    void b(boolean favorite);
    void c(String etag);
    void d(String id);
    void e(String creationDate);
    String f();
    String g();
    String h();
    Snippet i();
    VideoContentDetails j();
    VideoStatus k();
    VideoStatistics l();
    String m();
    boolean n();
}
